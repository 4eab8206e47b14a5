/*
 * Robolectric tests of the contractions list, driven through the real activity and its database.
 * They cover the start/stop button, the rating dialog after a stop, and swipe to delete with undo
 * from the snackbar. They also cover reading rows from a database file written at schema version
 * 2. The counts from rowTexts include, newest first, a running or Interval row on top, the
 * contractions with interval rows between them, and a footer.
 */
package com.renterex.contractiontimer

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renterex.contractiontimer.TestSupport.contraction
import com.renterex.contractiontimer.TestSupport.insert
import com.renterex.contractiontimer.TestSupport.launch
import com.renterex.contractiontimer.TestSupport.rowTexts
import com.renterex.contractiontimer.TestSupport.rows
import com.renterex.contractiontimer.TestSupport.stored
import com.renterex.contractiontimer.TestSupport.waitUntil
import com.renterex.contractiontimer.contraction.intensity.IntensityDialogFragment
import com.renterex.contractiontimer.data.model.Intensity
import com.renterex.contractiontimer.features.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContractionsScreenTest {

    private fun MainActivity.tapStartStop() = findViewById<View>(R.id.start_stop_button).performClick()

    /**
     * Finds the rating dialog by its tag; null while it is not added.
     */
    private fun MainActivity.intensityDialog() =
        supportFragmentManager.findFragmentByTag(IntensityDialogFragment.tag) as IntensityDialogFragment?

    @Test
    fun timingStartsAndStopsContractionsThatSurviveARestart() {
        val controller = launch()
        val activity = controller.get()
        waitUntil("the empty view") { activity.findViewById<View>(R.id.view_empty).visibility == View.VISIBLE }

        activity.tapStartStop()
        // One running contraction gives two rows: its own, shown with "...", and the footer.
        waitUntil("a running row") { rowTexts(activity).size == 2 }
        assertTrue(rowTexts(activity)[0].contains("..."))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.view_empty).visibility)

        activity.tapStartStop()
        // Two waits: first the end time reaches the database, then a third row appears, an
        // Interval row above the stopped contraction.
        waitUntil("the stop") { stored().single().endTime != null }
        waitUntil("the interval row") { rowTexts(activity).size == 3 }
        assertTrue(rowTexts(activity)[0].startsWith("Interval"))
        // Stopped within seconds of its start, so the duration reads 0:00:0 followed by the last
        // seconds digit.
        assertTrue(rowTexts(activity)[1].contains("Duration: 0:00:0"))

        // A stop opens the rating dialog, as the next test shows; it is closed here so that the
        // second start happens with no dialog open.
        activity.intensityDialog()?.dismiss()
        activity.tapStartStop()
        waitUntil("a second contraction") { rowTexts(activity).size == 4 }
        // Newest first: the running one, the interval after the first, the first.
        val rows = rowTexts(activity)
        assertTrue(rows[0].contains("...") && rows[1].startsWith("Interval") && !rows[2].contains("..."))

        // The first activity is torn down fully before the relaunch, so the four rows come back
        // from storage with the second contraction still running.
        controller.pause().stop().destroy()
        val restarted = launch().get()
        waitUntil("the stored rows") { rowTexts(restarted).size == 4 }
    }

    @Test
    fun intensityIsRatedAfterAStopAndEditedFromTheRow() {
        val activity = launch().get()
        activity.tapStartStop()
        waitUntil("the start") { stored().size == 1 }
        activity.tapStartStop()
        // The rating dialog is expected only after the stop, not after the start.
        waitUntil("the intensity dialog") { activity.intensityDialog() != null }

        // Rating HIGH both stores the intensity and closes the dialog; each is waited for
        // separately.
        activity.intensityDialog()!!.requireView().findViewById<View>(R.id.image_intensity_high).performClick()
        waitUntil("the rating") { stored().single().intensity == Intensity.HIGH }
        waitUntil("the dialog to close") { activity.intensityDialog() == null }
        waitUntil("the high icon") { TestSupport.rowIcon(activity, R.id.image_intensity) == R.drawable.ic_intensity_high }

        // Position 1 is the stopped contraction, under the Interval row at 0; tapping its
        // intensity icon reopens the dialog for editing, titled edit_intensity_title.
        rows(activity).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.image_intensity).performClick()
        waitUntil("the edit dialog") { activity.intensityDialog()?.view != null }
        val dialogView = activity.intensityDialog()!!.requireView()
        assertEquals(activity.getString(R.string.edit_intensity_title), TestSupport.texts(dialogView).first())
        dialogView.findViewById<View>(R.id.image_intensity_low).performClick()
        waitUntil("the new rating") { stored().single().intensity == Intensity.LOW }
    }

    @Test
    fun aSwipedContractionIsDeletedAndUndoPutsItBack() {
        // Two ended contractions give five rows: interval, newer, interval, older, footer.
        insert(contraction(10, 60), contraction(5, 60))
        val activity = launch().get()
        waitUntil("the rows") { rowTexts(activity).size == 5 }
        // stored() is oldest first, so its first item is the contraction swiped at position 3.
        val deleted = stored().first()

        // Swipe the oldest contraction (the row above the footer) to the right.
        val row = rows(activity).findViewHolderForAdapterPosition(3)!!.itemView
        // row.top is relative to the RecyclerView, which is also the frame of events dispatched
        // straight to it, so y hits the middle of that row.
        val y = row.top + row.height / 2f
        swipe(rows(activity), y)
        waitUntil("the delete") { stored().size == 1 }
        waitUntil("the snackbar") { snackbarAction(activity) != null }

        snackbarAction(activity)!!.performClick()
        waitUntil("the undo") { stored().size == 2 }
        // Undo puts back the same id and start time, not a copy with a new id.
        assertEquals(deleted.id, stored().first().id)
        assertEquals(deleted.startTime, stored().first().startTime)
    }

    @Test
    fun contractionsStoredInAVersion2DatabaseAreShown() {
        val start = System.currentTimeMillis() - 600_000
        // Writes the database file before launch, with the version 2 contractions table and Room's
        // master table, so the app opens an existing file instead of creating a new one.
        android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(TestSupport.app.getDatabasePath("contractions-db"), null).apply {
            execSQL("CREATE TABLE `contractions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `note` TEXT, `intensity` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER, `synced` INTEGER NOT NULL)")
            execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            execSQL("INSERT INTO room_master_table (id,identity_hash) VALUES(?, ?)", arrayOf(42, "7855d9d42762e040dd1a05bb7fd4a0eb"))
            // Intensity as an ordinal and times as epoch milliseconds, the forms that
            // TypeConverters reads back; the contraction started 600 s ago and lasted 60 s.
            execSQL("INSERT INTO contractions (intensity,start_time,end_time,synced) VALUES(?, ?, ?, ?)", arrayOf(1, start, start + 60_000, 0))
            // Sets SQLite's user_version, the number Room compares with its own schema version
            // when it opens the file.
            version = 2
            close()
        }
        val activity = launch().get()
        waitUntil("the stored row") { rowTexts(activity).size == 3 }
        // The stored start survives to the millisecond.
        assertEquals(start, stored().single().startTime.time)
    }

    /**
     * A drag from x = 10 to 300 at one height, every event sharing the down time as one gesture
     * does, with ten 30 px moves in between, so the list sees a rightward swipe.
     */
    private fun swipe(recycler: RecyclerView, y: Float) {
        val down = android.os.SystemClock.uptimeMillis()
        fun event(action: Int, x: Float) = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y, 0)
        recycler.dispatchTouchEvent(event(android.view.MotionEvent.ACTION_DOWN, 10f))
        for (x in 30..300 step 30) recycler.dispatchTouchEvent(event(android.view.MotionEvent.ACTION_MOVE, x.toFloat()))
        recycler.dispatchTouchEvent(event(android.view.MotionEvent.ACTION_UP, 300f))
    }

    /**
     * takeIf drops an action view that exists but is not on screen, so waits keep polling until
     * the snackbar shows.
     */
    private fun snackbarAction(activity: MainActivity): View? =
        activity.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action)?.takeIf { it.isShown }
}

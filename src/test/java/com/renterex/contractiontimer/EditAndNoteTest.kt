/*
 * Robolectric tests of the edit and note dialogs opened from a contraction row, plus a direct test
 * of EditContractionPresenter's time checks against a recording view. Dialogs are found by tag in
 * the fragment manager. Times are set through the DATE_PICKER dialog, whose hour and minute end up
 * in the saved contraction with seconds zeroed. Stored contractions come back oldest first, so the
 * last one is the newest, shown at row 1 under the top interval row.
 */
package com.renterex.contractiontimer

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import com.appeaser.sublimepickerlibrary.SublimePicker
import com.renterex.contractiontimer.TestSupport.component
import com.renterex.contractiontimer.TestSupport.contraction
import com.renterex.contractiontimer.TestSupport.insert
import com.renterex.contractiontimer.TestSupport.launch
import com.renterex.contractiontimer.TestSupport.prefs
import com.renterex.contractiontimer.TestSupport.rowTexts
import com.renterex.contractiontimer.TestSupport.rows
import com.renterex.contractiontimer.TestSupport.stored
import com.renterex.contractiontimer.TestSupport.waitUntil
import com.renterex.contractiontimer.contraction.edit.EditContractionDialog
import com.renterex.contractiontimer.contraction.edit.EditContractionPresenter
import com.renterex.contractiontimer.contraction.edit.EditContractionView
import com.renterex.contractiontimer.contraction.edit.EditContractionView.TimerValidationError
import com.renterex.contractiontimer.data.model.Contraction
import com.renterex.contractiontimer.data.model.Intensity
import com.renterex.contractiontimer.features.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class EditAndNoteTest {

    private fun MainActivity.dialog(tag: String) = supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    /** Taps an icon of the contraction row at the adapter position and waits for its dialog. */
    private fun MainActivity.openFromRow(position: Int, icon: Int, tag: String): View {
        rowTexts(this)
        // With two ended contractions listed, position 1 is the newest contraction and 3 the
        // oldest.
        rows(this).findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(icon).performClick()
        // Waits until the dialog's view exists, not only until the dialog is added, because the
        // caller reads views inside it.
        waitUntil(tag) { dialog(tag)?.view != null }
        return dialog(tag)!!.requireView()
    }

    private fun MainActivity.pickTime(editButton: View, hour: Int, minute: Int) {
        editButton.performClick()
        waitUntil("the picker") { dialog("DATE_PICKER")?.view != null }
        // The picker's first child is the time picker, and a click on the second child of its
        // second child closes the picker, as the wait below expects.
        val picker = dialog("DATE_PICKER")!!.requireView() as SublimePicker
        (picker.getChildAt(0) as TimePicker).apply { this.hour = hour; this.minute = minute }
        ((picker.getChildAt(1) as android.view.ViewGroup).getChildAt(1)).performClick()
        waitUntil("the picker to close") { dialog("DATE_PICKER") == null }
    }

    @Test
    fun editSavesANewStartAndIntensityAndRejectsAnEndBeforeTheStart() {
        insert(contraction(20, 60), contraction(10, 60))
        val activity = launch().get()
        waitUntil("the rows") { rowTexts(activity).size == 5 }
        val latest = stored().last()
        // Row 1 holds the newest contraction, the one in stored().last().
        val edit = activity.openFromRow(1, R.id.image_edit, "EditDialog")
        var saved: Contraction? = null
        (activity.dialog("EditDialog") as EditContractionDialog).setListener { saved = it }
        // The start shown begins with the stored start formatted as HH:mm:ss in the default time
        // zone.
        assertTrue(edit.findViewById<TextView>(R.id.text_start_time).text.startsWith(java.text.SimpleDateFormat("HH:mm:ss").format(latest.startTime)))
        // The resume button shows only for the newest contraction; the next test finds it hidden
        // for the oldest.
        waitUntil("the resume button") { edit.findViewById<View>(R.id.image_resume_contraction).visibility == View.VISIBLE }

        val start = Calendar.getInstance().apply { time = latest.startTime }
        // An end one minute before the start must show start_time_after_end_time and disable save.
        activity.pickTime(edit.findViewById(R.id.image_edit_end_time), start[Calendar.HOUR_OF_DAY], start[Calendar.MINUTE] - 1)
        assertEquals(activity.getString(R.string.start_time_after_end_time), edit.findViewById<TextView>(R.id.text_time_input_error).text)
        assertFalse(edit.findViewById<View>(R.id.image_save).isEnabled)

        // The end is moved past the start first, so the start pick that follows is checked against
        // a valid end and clears the error.
        activity.pickTime(edit.findViewById(R.id.image_edit_end_time), start[Calendar.HOUR_OF_DAY], start[Calendar.MINUTE] + 1)
        activity.pickTime(edit.findViewById(R.id.image_edit_start_time), start[Calendar.HOUR_OF_DAY], start[Calendar.MINUTE])
        assertEquals(View.GONE, edit.findViewById<View>(R.id.text_time_input_error).visibility)
        edit.findViewById<View>(R.id.image_intensity_high).performClick()
        edit.findViewById<View>(R.id.image_save).performClick()

        // The picker sets only hour and minute, so the expected start has seconds and milliseconds
        // zeroed, and the stored start is compared in whole seconds.
        start[Calendar.SECOND] = 0
        start[Calendar.MILLISECOND] = 0
        waitUntil("the saved edit") { stored().last().intensity == Intensity.HIGH }
        // The listener set on the dialog receives the saved contraction, matched by id.
        waitUntil("the saved listener") { saved?.id == latest.id }
        assertEquals(start.timeInMillis / 1000, stored().last().startTime.time / 1000)
        // Row 1 shows the new start once the list has reloaded.
        waitUntil("the list") { rowTexts(activity)[1].startsWith(java.text.SimpleDateFormat("HH:mm:ss").format(start.time)) }
    }

    @Test
    fun editResumesTheLatestContractionAndDeletesAnother() {
        insert(contraction(20, 60), contraction(10, 60))
        val activity = launch().get()
        waitUntil("the rows") { rowTexts(activity).size == 5 }
        // Position 3 is the oldest contraction, the row above the footer.
        val oldest = activity.openFromRow(3, R.id.image_edit, "EditDialog")
        waitUntil("the neighbours") { stored().size == 2 }
        // The oldest is not the newest, so there is no resume button.
        assertEquals(View.GONE, oldest.findViewById<View>(R.id.image_resume_contraction).visibility)
        var saved: Contraction? = null
        (activity.dialog("EditDialog") as EditContractionDialog).setListener { saved = it }
        oldest.findViewById<View>(R.id.image_delete_contraction).performClick()
        waitUntil("the delete") { stored().size == 1 }
        waitUntil("the dialog to close") { activity.dialog("EditDialog") == null }
        // Deleting closes the dialog without calling the saved listener.
        assertNull("a delete is no saved edit", saved)

        waitUntil("the rows") { rowTexts(activity).size == 3 }
        val latest = activity.openFromRow(1, R.id.image_edit, "EditDialog")
        waitUntil("the resume button") { latest.findViewById<View>(R.id.image_resume_contraction).visibility == View.VISIBLE }
        // Resume turns the newest stored contraction back into an ongoing one.
        latest.findViewById<View>(R.id.image_resume_contraction).performClick()
        waitUntil("the resume") { stored().single().isOngoing }
    }

    @Test
    fun notesAreSavedDeletedOrLeftAloneOnCancel() {
        insert(contraction(10, 60, note = "calm"))
        val activity = launch().get()
        waitUntil("the rows") { rowTexts(activity).size == 3 }
        var note = activity.openFromRow(1, R.id.image_note, "NoteDialog")
        // The note dialog opens with the stored note already in the field.
        assertEquals("calm", note.findViewById<EditText>(R.id.edit_text_note).text.toString())
        note.findViewById<EditText>(R.id.edit_text_note).setText("strong")
        // Cancel drops the typed text, so the stored note stays calm.
        note.findViewById<View>(R.id.image_cancel).performClick()
        waitUntil("cancel") { activity.dialog("NoteDialog") == null }
        assertEquals("calm", stored().single().note)

        note = activity.openFromRow(1, R.id.image_note, "NoteDialog")
        note.findViewById<EditText>(R.id.edit_text_note).setText("strong")
        note.findViewById<View>(R.id.image_save).performClick()
        waitUntil("the note") { stored().single().note == "strong" }
        waitUntil("the dialog to close") { activity.dialog("NoteDialog") == null }
        // A saved note switches the row's note icon to the filled comment drawable; deleting the
        // note switches it back to the gray one.
        waitUntil("the note icon") { TestSupport.rowIcon(activity, R.id.image_note) == R.drawable.ic_comment_black_36dp }

        activity.openFromRow(1, R.id.image_note, "NoteDialog").findViewById<View>(R.id.image_delete_note).performClick()
        waitUntil("the deleted note") { stored().single().note == null }
        waitUntil("the empty note icon") { TestSupport.rowIcon(activity, R.id.image_note) == R.drawable.ic_mode_comment_gray_24dp }
    }

    @Test
    fun validationNamesEachBrokenRuleAndPassesAValidTime() {
        insert(contraction(30, 60), contraction(20, 60), contraction(10, 60))
        // stored() is oldest first, so in time middle sits between prior and next.
        val (prior, middle, next) = stored()
        val view = RecordingView()
        // Built from the test component's data manager, database and prefs, so it checks against
        // the rows just inserted.
        val presenter = EditContractionPresenter(component.dataManager, component.contractionDatabase, prefs)
        presenter.attachView(view)
        presenter.loadAdjacentContractions(middle)
        // The neighbours are loaded off the main thread, the next one last; an end after its start proves both are.
        val afterNextStart = middle.copy(endTime = Date(next.startTime.time + 1000))
        waitUntil("the neighbours") { presenter.checkContraction(afterNextStart); view.error == TimerValidationError.END_TIME_AFTER_NEXT_START_TIME }

        // Returns the last reported error and resets it, so a check that passes returns null
        // rather than the previous error.
        fun check(contraction: Contraction): TimerValidationError? {
            presenter.checkContraction(contraction)
            return view.error.also { view.error = null }
        }
        val future = Date(System.currentTimeMillis() + 60_000)
        // A start 60 s in the future with the end cleared, so no end rule can apply.
        assertEquals(TimerValidationError.START_TIME_IN_FUTURE, check(middle.copy(startTime = future, endTime = null)))
        // A start one second after its own end.
        assertEquals(TimerValidationError.START_TIME_AFTER_END_TIME, check(middle.copy(startTime = Date(middle.endTime!!.time + 1000))))
        // An end 60 s after now.
        assertEquals(TimerValidationError.END_TIME_IN_FUTURE, check(middle.copy(endTime = future)))
        // A start one second before the prior contraction's end overlaps it.
        assertEquals(TimerValidationError.START_TIME_BEFORE_PRIOR_END_TIME, check(middle.copy(startTime = Date(prior.endTime!!.time - 1000))))
        assertEquals(TimerValidationError.END_TIME_AFTER_NEXT_START_TIME, check(afterNextStart))
        // The unchanged contraction passes: no error, save enabled, and hideTimeError has cleared
        // the earlier shown state.
        assertNull(check(middle))
        assertTrue(view.canSave)
        assertFalse(view.errorShown)
    }

    /**
     * Records only the error, the save state and whether an error is showing; the other callbacks
     * do nothing.
     */
    private class RecordingView : EditContractionView {
        var error: TimerValidationError? = null
        var canSave = false
        var errorShown = false
        override fun showValidationError(timerValidationError: TimerValidationError) { error = timerValidationError; errorShown = true }
        override fun hideTimeError() { errorShown = false }
        override fun setSaveEnabled(enabled: Boolean) { canSave = enabled }
        override fun close() {}
        override fun showResumeButton() {}
        override fun showResumeError() {}
        override fun notifyEdited() {}
        override fun onContractionDeleted(contraction: Contraction) {}
        override fun failedToInit() {}
    }
}

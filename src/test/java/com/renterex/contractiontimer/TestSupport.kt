/*
 * Drives the app under Robolectric for tests: it starts MainActivity, opens settings from the
 * drawer, reads the contraction list back as row texts, and reads or fills the contraction
 * database. waitUntil paces the view helpers. It idles the main looper in 50 ms slices and sleeps
 * between checks until the awaited state appears or 10 seconds pass. The view helpers need an
 * activity that launch returned, while stored and insert block the test thread until the database
 * answers.
 */
package com.renterex.contractiontimer

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.renterex.contractiontimer.data.local.Preferences
import com.renterex.contractiontimer.data.model.Contraction
import com.renterex.contractiontimer.data.model.Intensity
import com.renterex.contractiontimer.features.main.MainActivity
import com.renterex.contractiontimer.features.settings.SettingsFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.Date

/** Helpers the tests share: the app as it runs, its database and a way to wait for its threads. */
object TestSupport {

    val app: ContractionTimerApplication
        get() = RuntimeEnvironment.getApplication() as ContractionTimerApplication

    val component get() = app.getAppComponent()

    val prefs: Preferences get() = component.preferences

    /** Runs the main looper and waits for the app's background threads until the condition holds. */
    fun waitUntil(message: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Runs the main-looper tasks due within the next 50 ms of simulated time, so posted
            // delays pass without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            // The limit is checked only after a failed check, so the condition always gets at
            // least one try.
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $message")
            // A real pause lets the app's background threads progress, which idling the simulated
            // main looper does not do.
            Thread.sleep(20)
        }
    }

    /** Starts MainActivity as the launcher does; the disclaimer is accepted first unless asked. */
    fun launch(acceptDisclaimer: Boolean = true): ActivityController<MainActivity> {
        // The FirebaseAuth instance is shared across tests, so signing out first makes each launch
        // start with no user.
        FirebaseAuth.getInstance().signOut()
        // With false the stored flag is left as it is, so the disclaimer appears only if the flag
        // is not already set.
        if (acceptDisclaimer) prefs.isFirstTimeDialogShown = true
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil("the first screen") { controller.get().supportFragmentManager.fragments.isNotEmpty() }
        return controller
    }

    /** Opens the settings screen from the drawer (of a newly started app unless one is given). */
    fun openSettings(activity: MainActivity = launch().get()): MainActivity {
        activity.findViewById<NavigationView>(R.id.navigation).menu.performIdentifierAction(R.id.action_settings, 0)
        waitUntil("settings") { activity.supportFragmentManager.findFragmentByTag(SettingsFragment.tag)?.view != null }
        // SettingsToggleView applies the stored value and its listener 100 ms after init.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return activity
    }

    /** The stored contractions, oldest first, read off the main thread as Room requires. */
    fun stored(): List<Contraction> =
        component.contractionDatabase.contractionDao().all.firstOrError().blockingGet()

    fun insert(vararg contractions: Contraction) {
        val dao = component.contractionDatabase.contractionDao()
        // Rows go in one by one, in argument order, on an io thread; a failing insert stops the
        // rest and its error is rethrown here.
        io.reactivex.Completable.fromAction { contractions.forEach { dao.insert(it) } }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingAwait()
    }

    /** A contraction minutes ago, lasting the given seconds (null: still running). */
    fun contraction(startMinutesAgo: Long, seconds: Long?, intensity: Intensity = Intensity.MEDIUM, note: String? = null): Contraction {
        val start = System.currentTimeMillis() - startMinutesAgo * 60_000
        // Example: startMinutesAgo 5 and seconds 30 give a start 300,000 ms ago and an end 30,000
        // ms after it; more seconds than elapsed puts the end in the future.
        return Contraction(0, note, intensity, Date(start), seconds?.let { Date(start + it * 1000) }, false)
    }

    fun rows(activity: MainActivity): RecyclerView = activity.findViewById(R.id.recycler_contractions)

    /** Lays the list out and returns its rows' texts, top to bottom. */
    fun rowTexts(activity: MainActivity): List<String> {
        val recycler = rows(activity)
        // Exact 480 by 4000 pixel specs give the list a size so it binds and places rows; rows
        // past 4000 pixels are not laid out and are left out.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 480, 4000)
        return (0 until recycler.childCount).map { texts(recycler.getChildAt(it)).joinToString(" ") }
    }

    /** The drawable resource an icon of the first contraction row shows. */
    fun rowIcon(activity: MainActivity, imageId: Int): Int {
        rowTexts(activity)
        // Returns 0 when nothing is laid out at adapter position 1.
        val row = rows(activity).findViewHolderForAdapterPosition(1) ?: return 0
        return shadowOf(row.itemView.findViewById<android.widget.ImageView>(imageId).drawable).createdFromResId
    }

    /**
     * Buttons and edit texts are TextViews, so their labels count; texts come depth first in child
     * order.
     */
    fun texts(view: View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/*
 * Robolectric tests that write a properties file and point the system property
 * firebase.remoteconfig.file at it. They then check the two baby tracker banners. With both flags
 * true, each banner shows, and a tap starts an ACTION_VIEW intent for its store page. With nothing
 * served, both banners stay GONE.
 */
package com.renterex.contractiontimer

import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.renterex.contractiontimer.TestSupport.launch
import com.renterex.contractiontimer.TestSupport.openSettings
import com.renterex.contractiontimer.TestSupport.waitUntil
import com.renterex.contractiontimer.features.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The baby tracker banners, turned on by the config the Remote Config stand-in reads from this machine. */
@RunWith(RobolectricTestRunner::class)
class BabyTrackerBannerTest {

    private val property = "firebase.remoteconfig.file"

    /**
     * Each call writes a fresh temp file, deleted when the JVM exits, and repoints the property at
     * it; an empty config string gives an empty file.
     */
    private fun serve(config: String) {
        val file = File.createTempFile("remote-config", ".properties").apply { deleteOnExit(); writeText(config) }
        System.setProperty(property, file.path)
    }

    /** Activates an empty config, so no value stays active for the next test, and clears the setting. */
    @After
    fun clearConfig() {
        serve("")
        FirebaseRemoteConfig.getInstance().fetch()
        FirebaseRemoteConfig.getInstance().activateFetched()
        System.clearProperty(property)
    }

    private fun MainActivity.banner(id: Int) = findViewById<View>(id)

    private fun tapOpens(banner: View, url: String) {
        banner.performClick()
        // nextStartedActivity takes the next intent not yet taken, so each tap is checked against
        // the activity it started; when nothing was started it is null and the asserts fail with a
        // NullPointerException.
        val started = shadowOf(TestSupport.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(url, started.dataString)
    }

    @Test
    fun servedConfigShowsTheBannersAndATapOpensTheStorePage() {
        // Both flags are written before the launch, one key=value line each in properties format.
        serve("show_settings_baby_tracker_banner=true\nshow_empty_state_baby_tracker_banner=true\n")
        val activity = launch().get()
        waitUntil("the empty screen's banner") { activity.banner(R.id.baby_tracker_banner).isShown }
        tapOpens(activity.banner(R.id.baby_tracker_banner), "market://details?id=com.renterex.babytracker")

        openSettings(activity)
        waitUntil("the settings banner") { activity.banner(R.id.layout_baby_tracker_banner).isShown }
        tapOpens(activity.banner(R.id.layout_baby_tracker_banner), "market://details?id=com.example.babytracker")
    }

    @Test
    fun withoutTheSettingNoBannerShows() {
        val activity = launch().get()
        // A wait could not prove that nothing shows, so the looper runs 200 ms of simulated time
        // to let pending work finish before the GONE asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(View.GONE, activity.banner(R.id.baby_tracker_banner).visibility)
        openSettings(activity)
        assertEquals(View.GONE, activity.banner(R.id.layout_baby_tracker_banner).visibility)
    }
}

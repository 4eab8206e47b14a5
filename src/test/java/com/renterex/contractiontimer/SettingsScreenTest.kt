/*
 * Exercises the settings screen through its real views. openSettings from TestSupport brings up
 * MainActivity on the settings page, switchOf reaches the switches inside their included rows, and
 * each change is checked against the preferences read through TestSupport.prefs. Dialogs are found
 * with ShadowDialog and driven by their buttons, started activities are read off the shadow
 * application, and anything asynchronous is polled with waitUntil. The ad tests share
 * disableAdsWatching, which marks a rewarded ad as loaded first because the switch stays disabled
 * otherwise.
 */
package com.renterex.contractiontimer

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.ads.MobileAds
import com.google.android.material.navigation.NavigationView
import com.renterex.contractiontimer.TestSupport.openSettings
import com.renterex.contractiontimer.contraction.intensity.IntensityDialogFragment
import com.renterex.contractiontimer.features.common.ThemeSelectView
import com.renterex.contractiontimer.features.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The settings screen, opened from the drawer of the running app. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {

    private val prefs get() = TestSupport.prefs
    private val app get() = TestSupport.app

    /**
     * Each setting row is an include with its own id, and the switch inside every row has the id
     * settings_switch, so the row id decides which switch is returned.
     */
    private fun switchOf(activity: MainActivity, id: Int): Switch =
        activity.findViewById<View>(id).findViewById(R.id.settings_switch)

    /**
     * Preference keys come from string resources, so the test reads the same keys the app writes.
     */
    private fun key(id: Int) = app.getString(id)

    /**
     * Depth-first, pre-order search. The view itself wins; otherwise its children are tried in
     * order and the first match in any subtree is returned. Returns null when nothing matches.
     */
    private fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), match) }.firstOrNull()
        else -> null
    }

    /**
     * The cast throws if the latest dialog is not an androidx AlertDialog.
     */
    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun userNameIsSavedAsTypedAndShownInTheDrawerHeader() {
        val activity = openSettings()
        // The name is appended one character at a time, so the text watcher fires once per
        // keystroke as it would during typing. The drawer header must end up showing the whole
        // name.
        val edit = activity.findViewById<EditText>(R.id.edit_text_name)
        "Anna".forEach { edit.text.append(it) }
        TestSupport.waitUntil("header") {
            activity.findViewById<NavigationView>(R.id.navigation).getHeaderView(0)
                .findViewById<TextView>(R.id.text_header_username).text.toString() == "Anna"
        }
        assertEquals("Anna", prefs.getUserName())
    }

    @Test
    fun togglesReadAndStoreTheirKeys() {
        val toggles = mapOf(
            R.id.settings_hospital_notification to R.string.show_hospital_notification_key,
            R.id.settings_rate to R.string.rate_intensity_key,
            R.id.settings_notes to R.string.share_notes_key,
            R.id.settings_advertisements to R.string.advertisements_key
        )
        // Every key starts out false, so each click must flip its switch to true.
        toggles.values.forEach { prefs.setBoolean(key(it), false) }
        var activity = openSettings()
        toggles.keys.forEach { switchOf(activity, it).performClick() }
        toggles.values.forEach { assertTrue(key(it), prefs.getBoolean(key(it), false)) }
        assertTrue(prefs.shouldShowHospitalNotification())
        // Reopening the screen checks that the switches read their state back from the same keys.
        activity = openSettings()
        toggles.keys.forEach { assertTrue(switchOf(activity, it).isChecked) }
    }

    @Test
    fun ratingOffMeansNoIntensityDialogAfterStop() {
        TestSupport.insert(TestSupport.contraction(1, null))
        val activity = openSettings()
        switchOf(activity, R.id.settings_rate).performClick()
        assertFalse(prefs.shouldRateIntensity())

        // Moves to the contraction list through the drawer menu. Two rows there means the seeded
        // running contraction has loaded.
        activity.findViewById<NavigationView>(R.id.navigation).menu.performIdentifierAction(R.id.action_contractions, 0)
        TestSupport.waitUntil("contractions screen") { TestSupport.rowTexts(activity).size == 2 }
        activity.findViewById<View>(R.id.start_stop_button).performClick()
        TestSupport.waitUntil("stopped") { TestSupport.stored().single().endTime != null }
        // The absence of a dialog cannot be waited for, so the test sleeps briefly and drains the
        // main looper before asserting it.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(IntensityDialogFragment.tag))
    }

    @Test
    fun themePickerStoresThemeAndNextStartUsesPink() {
        val activity = openSettings()
        activity.findViewById<View>(R.id.text_pink_theme).performClick()
        assertEquals(ThemeSelectView.Theme.PINK, prefs.selectedTheme)
        // A freshly created activity must pick up the stored theme when it starts.
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(R.style.AppTheme_NoActionBar_Pink, shadowOf(next).callGetThemeResId())

        // Picking blue afterwards must overwrite the stored theme.
        activity.findViewById<View>(R.id.text_blue_theme).performClick()
        assertEquals(ThemeSelectView.Theme.BLUE, prefs.selectedTheme)
    }

    @Test
    fun clearAllAsksThenDeletesEveryContraction() {
        TestSupport.insert(TestSupport.contraction(20, 60), TestSupport.contraction(10, 50))
        val activity = openSettings()
        activity.findViewById<View>(R.id.clear_all_button).performClick()
        val dialog = latestAlert()
        // Opening the confirmation dialog by itself deletes nothing.
        assertEquals(2, TestSupport.stored().size)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val snack = app.getString(R.string.snackbar_contractions_deleted)
        // The snackbar is found by its text anywhere under the decor view, not by a fixed id.
        TestSupport.waitUntil("snackbar") { find(activity.window.decorView) { it is TextView && it.text.toString() == snack } != null }
        assertTrue(TestSupport.stored().isEmpty())
        // Back returns to the contraction list, which must now show its empty view.
        activity.onBackPressed()
        TestSupport.waitUntil("empty list") { activity.findViewById<View>(R.id.view_empty).visibility == View.VISIBLE }
    }

    @Test
    fun thumbsUpOpensStoreAndThumbsDownTheFeedbackMail() {
        val activity = openSettings()
        val started = shadowOf(app)
        activity.findViewById<View>(R.id.rate_thumbs_up).performClick()
        val store = started.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store intent names this app's own package.
        assertEquals("market://details?id=${app.packageName}", store.dataString)

        activity.findViewById<View>(R.id.rate_thumbs_down).performClick()
        val chooser = started.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the mail intent in EXTRA_INTENT, and that intent must use the mailto
        // scheme.
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
    }

    @Test
    fun menuOpensLicencesPageAndPolicyUrl() {
        val activity = openSettings()
        shadowOf(activity).clickMenuItem(R.id.action_licenses)
        // The licences dialog holds a WebView that loads a page bundled in the app's assets.
        val webView = find(latestAlert().window!!.decorView) { it is WebView } as WebView
        assertEquals("file:///android_asset/open_source_licenses.html", shadowOf(webView).lastLoadedUrl)

        shadowOf(activity).clickMenuItem(R.id.action_policy)
        val policy = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, policy.action)
        assertEquals("http://policy.example/", policy.dataString)
    }

    @Test
    fun adsSwitchStaysDisabledWithNoAdLoaded() {
        // With no ad loaded the switch is disabled but still checked, so ads stay on.
        val switch = switchOf(openSettings(), R.id.settings_advertisements)
        assertFalse(switch.isEnabled)
        assertTrue(switch.isChecked)
    }

    /** Loads an ad through the stand-in, unchecks the switch and plays the ad from the dialog's OK. */
    private fun disableAdsWatching(grantReward: Boolean): Switch {
        val activity = openSettings()
        // Marks the rewarded ad as loaded; grantReward decides whether playing it later grants the
        // reward.
        MobileAds.getRewardedVideoAdInstance(activity).makeLoadedForTest(grantReward)
        val switch = switchOf(activity, R.id.settings_advertisements)
        assertTrue(switch.isEnabled)
        // The click unchecks the switch and asks for confirmation. OK plays the ad, and idling the
        // main looper delivers its callbacks before the caller asserts.
        switch.performClick()
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return switch
    }

    /**
     * A granted reward leaves both the switch and the preference off.
     */
    @Test
    fun rewardedAdKeepsAdsOff() {
        val switch = disableAdsWatching(grantReward = true)
        assertFalse(switch.isChecked)
        assertFalse(prefs.shouldShowAdvertisements())
    }

    /**
     * Closing the ad without a reward checks the switch again and turns ads back on.
     */
    @Test
    fun adClosedWithoutRewardTurnsSwitchBackOn() {
        val switch = disableAdsWatching(grantReward = false)
        assertTrue(switch.isChecked)
        assertTrue(prefs.shouldShowAdvertisements())
    }
}

/*
 * Covers sharing and cloud sync against Firebase Realtime Database and Firebase Auth. Every test
 * starts from an emptied remote, seeds contractions, drives the share sheet or the start button,
 * and polls until the expected intent or remote value appears. share opens the sheet from the menu
 * and picks an option, and confirm presses OK on the next androidx dialog; live sharing needs that
 * confirmation before sign-in begins. Tests that reach the live path install PlayServicesPresent;
 * without it the app shows the Play services dialog instead. Remote paths are keyed by the user's
 * uid, so the uid is read only after sign-in.
 */
package com.renterex.contractiontimer

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.renterex.contractiontimer.data.model.Intensity
import com.renterex.contractiontimer.features.main.MainActivity
import com.renterex.contractiontimer.ui.share.ShareDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog

/** Play services present on the host, for the live share test. */
@Implements(GoogleApiAvailability::class)
class PlayServicesPresent {
    /**
     * Reports Play services as available for any context, so the live-share path goes on to
     * sign-in.
     */
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}

@RunWith(RobolectricTestRunner::class)
class ShareAndSyncTest {

    private val remote get() = FirebaseDatabase.getInstance()
    private val started get() = shadowOf(TestSupport.app)

    @Before
    fun emptyRemote() {
        // Setting the root reference to null clears all data, so each test starts from an empty
        // remote.
        remote.getReference("").setValue(null)
    }

    private fun share(pick: Int): MainActivity {
        val activity = TestSupport.launch().get()
        shadowOf(activity).clickMenuItem(R.id.action_share)
        // Looked up again on every poll because the fragment is added asynchronously. Its view
        // must exist before an option can be clicked.
        val sheet = { activity.supportFragmentManager.findFragmentByTag(ShareDialog.getTag()) as ShareDialog? }
        TestSupport.waitUntil("the share sheet") { sheet()?.view != null }
        sheet()!!.requireView().findViewById<View>(pick).performClick()
        return activity
    }

    private fun confirm() {
        // Waits for an androidx AlertDialog specifically. The Play services dialog is a platform
        // AlertDialog and does not satisfy this check.
        TestSupport.waitUntil("the confirmation") { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun shareSummarySendsThePlainSummaryWithTheStoreLink() {
        // Two contractions of 60 seconds each give an average duration of 0:01:00. The second
        // carries a note, which must appear in the text.
        TestSupport.insert(TestSupport.contraction(10, 60), TestSupport.contraction(4, 60, note = "waters broke"))
        share(R.id.layout_share_summary)
        TestSupport.waitUntil("the share") { started.peekNextStartedActivity() != null }
        val send = started.nextStartedActivity
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertTrue(text, text.startsWith("Contractions: 2\nAverage duration: 0:01:00\n") && text.contains("waters broke"))
        // No '<' in the text means the summary is sent without markup.
        assertFalse(text, text.contains("<"))
        // The store link must come last, after a blank line.
        assertTrue(text, text.endsWith("\n\nhttp://play.google.com/store/apps/details?id=com.renterex.contractiontimer"))
    }

    @Test
    @Config(shadows = [PlayServicesPresent::class])
    fun shareLiveSignsInSyncsAndOffersTheUserLink() {
        TestSupport.insert(TestSupport.contraction(10, 60))
        share(R.id.layout_share_live)
        confirm()
        TestSupport.waitUntil("the chooser") { started.peekNextStartedActivity() != null }
        val chooser = started.nextStartedActivity
        // The uid is read only after the chooser appears, by which time sign-in has finished.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The shared text is a link that carries the uid as its user parameter.
        assertEquals("https://share.example/?user=$uid",
            chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))
        // Sync writes each contraction under user-contractions, then the uid, then the contraction
        // id.
        TestSupport.waitUntil("the sync") { remote.valueForTest("user-contractions/$uid/${TestSupport.stored()[0].id}") != null }
    }

    @Test
    @Config(shadows = [PlayServicesPresent::class])
    fun aFailedSignInOffersARetry() {
        // Only the next sign-in fails. The first attempt therefore shows a retry snackbar, and the
        // retry succeeds.
        FirebaseAuth.getInstance().failNextSignIn(IllegalStateException("offline"))
        val activity = share(R.id.layout_share_live)
        confirm()
        val retry = { activity.window.decorView.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_action) }
        TestSupport.waitUntil("the retry snackbar") { retry()?.text == activity.getString(R.string.retry) }
        assertNull(FirebaseAuth.getInstance().currentUser)
        retry()!!.performClick()
        TestSupport.waitUntil("the chooser") { started.peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_CHOOSER, started.nextStartedActivity.action)
    }

    @Test
    fun shareLiveFromTheDrawerWithoutPlayServicesShowsTheirDialogOnly() {
        val activity = TestSupport.launch().get()
        // The drawer header has its own live-share entry, which leads to the same confirmation.
        activity.findViewById<NavigationView>(R.id.navigation).getHeaderView(0).findViewById<View>(R.id.text_share_live).performClick()
        confirm()
        // Without PlayServicesPresent, only the platform AlertDialog from Play services appears.
        // No user is signed in and nothing is started.
        TestSupport.waitUntil("the Play services dialog") { ShadowDialog.getLatestDialog() is android.app.AlertDialog }
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(started.nextStartedActivity)
    }

    @Test
    fun cloudSyncWritesUnsyncedContractionsAndSummaryAndClearAllRemovesThem() {
        TestSupport.insert(TestSupport.contraction(10, 60, Intensity.HIGH))
        val activity = TestSupport.launch().get()
        TestSupport.prefs.setUserName("Ann")
        // A deleted contraction "7" sits in the backlog. It must be removed remotely and then
        // cleared from the set.
        TestSupport.prefs.setDeletedUnsyncedContractions(setOf("7"))
        // Signing in before the tap means the start triggers the upload.
        val uid = FirebaseAuth.getInstance().signInAnonymously().result!!.user.uid
        activity.findViewById<View>(R.id.start_stop_button).performClick()
        // The seeded and the new contraction must both be marked synced, the summary must be
        // written and the backlog must be emptied.
        TestSupport.waitUntil("the upload, the summary and the backlog delete") {
            TestSupport.stored().let { it.size == 2 && it.all { c -> c.synced } } && remote.valueForTest("user-summary/$uid") != null &&
                TestSupport.prefs.getDeletedUnsyncedContractions().isEmpty()
        }
        val first = TestSupport.stored()[0]
        // The 60-second duration is stored as 60_000 ms, and the intensity is stored by its enum
        // name.
        assertEquals(mapOf("duration" to 60_000L, "endTime" to first.endTime!!.time, "id" to first.id, "intensity" to "HIGH",
            "startTime" to first.startTime.time), remote.valueForTest("user-contractions/$uid/${first.id}"))
        val summary = remote.valueForTest("user-summary/$uid") as Map<*, *>
        // Counts of 0, 1 and 1 are the seeded HIGH contraction plus the new running one, counted
        // as medium. The average contraction of 60_000 ms comes from the single finished
        // contraction.
        assertEquals(listOf(0, 1, 1, "Ann", 60_000L), listOf("low_intensity_count", "medium_intensity_count", "high_intensity_count", "name",
            "last_avg_contraction").map { summary[it] })
        assertTrue(summary.keys.containsAll(listOf("last_interval", "last_avg_interval", "last_contraction")))

        // Clear all, reached from settings, must also remove the user's remote data.
        activity.findViewById<NavigationView>(R.id.navigation).menu.performIdentifierAction(R.id.action_settings, 0)
        TestSupport.waitUntil("the settings") { activity.findViewById<View>(R.id.clear_all_button) != null }
        activity.findViewById<View>(R.id.clear_all_button).performClick()
        confirm()
        // Clearing removes every contraction and every summary field except the name.
        TestSupport.waitUntil("the remote delete, leaving the name") {
            remote.valueForTest("user-contractions/$uid") == null && remote.valueForTest("user-summary/$uid") == mapOf("name" to "Ann")
        }
    }

    @Test
    fun withoutASignedInUserNothingIsWritten() {
        TestSupport.insert(TestSupport.contraction(10, 60))
        val activity = TestSupport.launch().get()
        activity.findViewById<View>(R.id.start_stop_button).performClick()
        TestSupport.waitUntil("the new row") { TestSupport.rowTexts(activity).count { it.contains("Duration") } == 2 }
        // Nothing may exist under the root, and no local row may be flagged synced.
        assertNull(remote.valueForTest(""))
        assertFalse(TestSupport.stored().any { it.synced })
    }
}

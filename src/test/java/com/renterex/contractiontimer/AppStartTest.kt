/*
 * Robolectric tests of the first launch. The main activity must create both notification channels
 * and show the resumed contractions screen under its title. It must also show the disclaimer
 * dialog, whose answer decides whether the shown flag is stored in prefs. That flag in turn
 * decides whether a later launch shows the dialog again, or whether the activity finishes.
 */
package com.renterex.contractiontimer

import android.app.NotificationManager
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import com.renterex.contractiontimer.TestSupport.launch
import com.renterex.contractiontimer.TestSupport.prefs
import com.renterex.contractiontimer.TestSupport.waitUntil
import com.renterex.contractiontimer.features.contractions.ContractionsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun firstStartShowsTheContractionsScreenAndTheDisclaimerUntilAccepted() {
        // With acceptDisclaimer = false the disclaimer is still open after launch, as the dialog
        // asserts below expect.
        val controller = launch(acceptDisclaimer = false)
        val activity = controller.get()
        val notifications = activity.getSystemService(NotificationManager::class.java)
        assertNotNull(notifications.getNotificationChannel("TIMER"))
        assertNotNull(notifications.getNotificationChannel("HOSPITAL_CHANNEL"))
        assertEquals("Contractions", activity.supportActionBar!!.title)
        assertNotNull(activity.findViewById<DrawerLayout>(R.id.drawer_layout))
        assertTrue(activity.supportFragmentManager.findFragmentByTag(ContractionsFragment.tag)!!.isResumed)

        val disclaimer = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(disclaimer.isShowing)
        disclaimer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The flag is waited for rather than asserted at once, and the first activity is destroyed
        // only after it is stored, so the second launch sees it.
        waitUntil("the flag") { prefs.isFirstTimeDialogShown }
        controller.pause().stop().destroy()

        // Counting every dialog shown so far and comparing after a second launch proves that the
        // relaunch opened no new dialog at all, the disclaimer included.
        val shown = ShadowDialog.getShownDialogs().size
        launch(acceptDisclaimer = false)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun exitOnTheDisclaimerFinishesWithoutStoringTheFlag() {
        val activity = launch(acceptDisclaimer = false).get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The negative button ends the activity; once it is finishing the flag must still be
        // false, so the disclaimer is not marked as accepted.
        waitUntil("the finish") { activity.isFinishing }
        assertFalse(prefs.isFirstTimeDialogShown)
    }
}

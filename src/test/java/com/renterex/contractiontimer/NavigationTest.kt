/*
 * Robolectric tests of the drawer and its header. Menu items replace the single screen fragment
 * rather than stacking. Back from settings returns to contractions, and Back there finishes. The
 * header shows the stored user name, or anonymous, with an edit icon that opens settings.
 */
package com.renterex.contractiontimer

import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.renterex.contractiontimer.TestSupport.launch
import com.renterex.contractiontimer.TestSupport.prefs
import com.renterex.contractiontimer.TestSupport.waitUntil
import com.renterex.contractiontimer.features.contractions.ContractionsFragment
import com.renterex.contractiontimer.features.main.MainActivity
import com.renterex.contractiontimer.features.settings.SettingsFragment
import com.renterex.contractiontimer.features.summary.SummaryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    private fun MainActivity.open(itemId: Int) {
        findViewById<NavigationView>(R.id.navigation).menu.performIdentifierAction(itemId, 0)
        // The condition runs the pending fragment transactions and then reports true, so the
        // screen switch is applied before the caller looks at the fragments.
        waitUntil("the screen") { supportFragmentManager.executePendingTransactions(); true }
    }

    /**
     * The classes of every added fragment; comparing with a one-item list proves that exactly one
     * screen is present.
     */
    private fun MainActivity.screens() = supportFragmentManager.fragments.map { it.javaClass }

    private fun MainActivity.header() = findViewById<NavigationView>(R.id.navigation).getHeaderView(0)

    @Test
    fun theDrawerSwitchesScreensWithoutDuplicatesAndBackLeavesSettings() {
        val activity = launch().get()
        activity.open(R.id.action_summary)
        activity.open(R.id.action_summary)
        // Opening summary twice still leaves a single SummaryFragment.
        assertEquals(listOf(SummaryFragment::class.java), activity.screens())

        activity.open(R.id.action_settings)
        assertEquals(listOf(SettingsFragment::class.java), activity.screens())
        activity.onBackPressed()
        // Back from settings lands on contractions, not on summary, which was open before
        // settings.
        waitUntil("the contractions screen") { activity.screens() == listOf(ContractionsFragment::class.java) }
        activity.onBackPressed()
        // Back on the contractions screen finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theHeaderShowsTheUserAndItsEditIconOpensSettings() {
        val anonymous = launch()
        // With no name stored, the header reads anonymous.
        waitUntil("anonymous") { anonymous.get().header().findViewById<TextView>(R.id.text_header_username).text == "anonymous" }
        anonymous.pause().stop().destroy()

        // The name is stored before the second launch, so the new header shows it.
        prefs.setUserName("Anna")
        val activity = launch().get()
        waitUntil("the name") { activity.header().findViewById<TextView>(R.id.text_header_username).text == "Anna" }
        activity.header().findViewById<android.view.View>(R.id.image_edit_user).performClick()
        waitUntil("settings") { activity.screens() == listOf(SettingsFragment::class.java) }
    }
}

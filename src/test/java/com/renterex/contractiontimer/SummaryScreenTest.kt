/*
 * Checks the summary screen against seeded contractions. Each test launches MainActivity, opens
 * the summary from the drawer, and reads its text views and chart data. Durations are formatted
 * h:mm:ss. A running or just-ended contraction shows as "now (elapsed)", and the regexes allow for
 * the clock moving on. The FAB on the summary starts and stops contractions, and the screen must
 * update without being reopened.
 */
package com.renterex.contractiontimer

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.navigation.NavigationView
import com.renterex.contractiontimer.TestSupport.contraction
import com.renterex.contractiontimer.TestSupport.waitUntil
import com.renterex.contractiontimer.data.model.Intensity
import com.renterex.contractiontimer.features.main.MainActivity
import com.renterex.contractiontimer.features.summary.SummaryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SummaryScreenTest {

    /**
     * The fragment is added asynchronously, so the helper waits until it can be found by tag with
     * a view.
     */
    private fun openSummary(activity: MainActivity): View {
        activity.findViewById<NavigationView>(R.id.navigation).menu.performIdentifierAction(R.id.action_summary, 0)
        waitUntil("the summary") { activity.supportFragmentManager.findFragmentByTag(SummaryFragment.tag)?.view != null }
        return activity.supportFragmentManager.findFragmentByTag(SummaryFragment.tag)!!.requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.shows(text: String) = TestSupport.texts(this).contains(text)

    @Test
    fun summaryShowsTheStoredContractions() {
        // The contractions start 25, 15 and 5 minutes back and last 60, 90 and 120 seconds: two
        // HIGH and one MEDIUM, which the intensity text must count.
        val first = contraction(25, 60, Intensity.HIGH)
        TestSupport.insert(first, contraction(15, 90, Intensity.MEDIUM, "Walked"), contraction(5, 120, Intensity.HIGH))
        val controller = TestSupport.launch()
        val activity = controller.get()
        val v = openSummary(activity)
        val stored = TestSupport.stored()
        waitUntil("the pie chart") { v.text(R.id.text_intensity_values) == "Low: 0\n\nMedium: 1\n\nHigh: 2" }

        // Pauses 9:00 and 8:30; the last ended 3 minutes ago.
        val lastInterval = v.text(R.id.text_last_interval_value)
        // The last contraction ended three minutes ago. Allowing 3 or 4 covers a minute ticking
        // over during the test.
        assertTrue(lastInterval, lastInterval.matches(Regex("now \\(0:0[34]:\\d\\d\\)")))
        assertEquals("0:02:00", v.text(R.id.text_last_contraction_value))
        // The average interval is (9:00 + 8:30) / 2 = 8:45. The average duration is (60 + 90 +
        // 120) / 3 = 90 s = 0:01:30. The last contraction lasted 2:00.
        assertEquals("0:08:45", v.text(R.id.text_last_avg_interval_value))
        assertEquals("0:01:30", v.text(R.id.text_last_avg_contraction_value))
        val hhmm = SimpleDateFormat("HH:mm", Locale.getDefault())
        val recap = v.text(R.id.recap_textview)
        // The recap lists the count, both averages and the start time of the last contraction.
        // Each note follows with its own contraction's start time.
        assertEquals("Contractions: 3\nAverage duration: 0:01:30\nAverage interval: 0:08:45\nLast contraction started at " +
            hhmm.format(stored[2].startTime) + "\nNote at " + hhmm.format(stored[1].startTime) + ": Walked", recap.trim())

        val line = v.findViewById<LineChart>(R.id.chart).data
        // No Low data set is built when no contraction is low.
        assertNull(line.getDataSetByLabel("Low", false))
        val high = line.getDataSetByLabel("High", false)
        // Each contraction is a square pulse with x in milliseconds from the first start: 0 and 60
        // s for the first, 1200 and 1320 s for the one twenty minutes later. Each x appears twice
        // so that y steps from 0 to 1 and back.
        assertEquals(listOf(0, 0, 60, 60, 1200, 1200, 1320, 1320), high.entries.map { (it.x / 1000).toInt() })
        assertEquals(listOf(0f, 1f, 1f, 0f), high.entries.take(4).map { it.y })
        assertEquals(listOf(ContextCompat.getColor(activity, R.color.intensity_high)), high.colors)
        // The MEDIUM contraction starts ten minutes after the first, at 600 s.
        assertEquals(600, (line.getDataSetByLabel("Medium", false).entries[0].x / 1000).toInt())
        assertEquals(hhmm.format(first.startTime), v.text(R.id.text_line_chart_starttime))
        val pie = v.findViewById<PieChart>(R.id.piechart).data.getDataSetByIndex(0).entries
        assertEquals(listOf("Low", "Medium", "High"), pie.map { it.label })
        // Pie shares: 1 of 3 is 33.3 percent medium and 2 of 3 is 66.7 percent high, after
        // rounding to one decimal.
        assertEquals(listOf(0f, 33.3f, 66.7f), pie.map { Math.round(it.value * 10) / 10f })

        assertEquals(View.GONE, v.findViewById<View>(R.id.adView).visibility)
        assertEquals(View.GONE, v.findViewById<View>(R.id.baby_tracker_banner_collapsing_layout).visibility)
        // The last interval changing on its own shows that the screen refreshes over time.
        waitUntil("a refresh") { v.text(R.id.text_last_interval_value) != lastInterval }

        v.findViewById<View>(R.id.share_recap_layout).performClick()
        val share = shadowOf(TestSupport.app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(recap))

        v.findViewById<View>(R.id.hint_interval_notification).performClick()
        waitUntil("the hint to hide") { v.findViewById<View>(R.id.hint_interval_notification).visibility == View.GONE }
        assertTrue(TestSupport.prefs.isIntervalNotificationHintShown)

        v.findViewById<View>(R.id.fab).performClick()
        // A fourth row with no end time means the FAB started a contraction.
        waitUntil("a start") { TestSupport.stored().size == 4 && v.shows("Contraction started") }
        assertNull(TestSupport.stored().last().endTime)
        waitUntil("the running one") { v.text(R.id.text_last_contraction_value).matches(Regex("now \\(0:0[01]:\\d\\d\\)")) }
        v.findViewById<View>(R.id.fab).performClick()
        // The second tap stops the contraction. Rating is on, so the intensity dialog opens.
        waitUntil("the intensity dialog") { activity.supportFragmentManager.findFragmentByTag("IntensityDialog") != null }
        assertTrue(TestSupport.stored().last().endTime != null)
        // Recreating the activity checks that the hint stays hidden, because the preference set
        // earlier is read again.
        controller.recreate()
        waitUntil("the summary again") { controller.get().supportFragmentManager.findFragmentByTag(SummaryFragment.tag)?.view != null }
        assertEquals(View.GONE, controller.get().findViewById<View>(R.id.hint_interval_notification).visibility)
        controller.pause()
    }

    @Test
    fun noContractionsShowPlaceholdersThenTheFabStartsOne() {
        val controller = TestSupport.launch()
        val activity = controller.get()
        val v = openSummary(activity)
        val values = listOf(R.id.text_last_interval_value, R.id.text_last_contraction_value, R.id.text_last_avg_interval_value, R.id.text_last_avg_contraction_value)
        // With no data, every value shows a dash.
        assertEquals(listOf("-", "-", "-", "-"), values.map { v.text(it) })
        assertEquals("Low: 0\n\nMedium: 0\n\nHigh: 0", v.text(R.id.text_intensity_values))

        v.findViewById<View>(R.id.fab).performClick()
        waitUntil("a start") { v.shows("Contraction started") && v.text(R.id.text_intensity_values).contains("Medium: 1") }
        assertEquals(1, TestSupport.stored().size)
        val texts = values.map { v.text(it) }
        // After one start, the interval reads "none" because there is no earlier contraction, and
        // the running one shows its elapsed time. The averages stay dashes because nothing has
        // finished.
        assertTrue(texts.toString(), texts[0] == "none" && texts[1].matches(Regex("now \\(0:0[01]:\\d\\d\\)")) && texts[2] == "-" && texts[3] == "-")
        controller.pause()
    }

    @Test
    fun aRunningLastShowsThePauseBeforeItAndStopsWithASnackbarWhenRatingIsOff() {
        // A LOW contraction starts 12 minutes back and lasts 60 s, ending at 11. The second starts
        // 4 minutes back and is still running. The pause before it is therefore 7:00, and the only
        // finished length is 1:00.
        TestSupport.insert(contraction(12, 60, Intensity.LOW), contraction(4, null))
        // Rating is off, so stopping must show a snackbar and no intensity dialog.
        TestSupport.prefs.setBoolean(TestSupport.app.getString(R.string.rate_intensity_key), false)
        val controller = TestSupport.launch()
        val activity = controller.get()
        val v = openSummary(activity)
        waitUntil("the values") { v.text(R.id.text_last_avg_interval_value) != "-" }
        val last = v.text(R.id.text_last_contraction_value)
        assertTrue(last, last.matches(Regex("now \\(0:0[45]:\\d\\d\\)")))
        assertEquals(listOf("0:07:00", "0:07:00", "0:01:00"), listOf(R.id.text_last_interval_value, R.id.text_last_avg_interval_value, R.id.text_last_avg_contraction_value).map { v.text(it) })

        v.findViewById<View>(R.id.fab).performClick()
        waitUntil("a stop") { v.shows("Contraction stopped") }
        assertTrue(TestSupport.stored().last().endTime != null)
        assertNull(activity.supportFragmentManager.findFragmentByTag("IntensityDialog"))
        controller.pause()
    }
}

/*
 * Plain JUnit tests of ContractionStatistics over lists ordered oldest first. They pin the
 * sentinel results for empty and one-item lists, and the worked averages for several contractions,
 * both all ended and with the last still running.
 */
package com.renterex.contractiontimer

import com.renterex.contractiontimer.data.model.Contraction
import com.renterex.contractiontimer.data.model.Intensity
import com.renterex.contractiontimer.util.ContractionStatistics as S
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date

/** The rules behind the summary numbers, for lists ordered oldest first. */
class ContractionStatisticsTest {

    /**
     * A fixed epoch-millisecond base makes the seconds in each case give exact expected values;
     * timeSinceLastEnd is the only result that also depends on the clock.
     */
    private val base = 1_600_000_000_000L

    /** Starts and ends in seconds after base; a null end is still running. */
    private fun c(start: Long, end: Long?) =
        Contraction(0, null, Intensity.MEDIUM, Date(base + start * 1000), end?.let { Date(base + it * 1000) }, false)

    /**
     * Results in this order: last duration, last interval, average duration, average interval,
     * hospital check interval; each expected list follows it.
     */
    private fun all(list: List<Contraction>) = listOf(S.lastDuration(list), S.lastInterval(list),
        S.averageDuration(list), S.averageInterval(list), S.intervalForHospitalCheck(list))

    @Test
    fun noneOneRunningOneEnded() {
        // -1 marks a last duration or last interval with nothing to measure, while the averages
        // and the hospital interval are 0.
        assertEquals(listOf(-1L, -1L, 0L, 0L, 0L), all(emptyList()))
        assertEquals(0L, S.timeSinceLastEnd(emptyList()))

        val running = listOf(c(0, null))
        // A running contraction gives a last duration of 0 and still no last interval, since
        // nothing ended before it.
        assertEquals(listOf(0L, -1L, 0L, 0L, 0L), all(running))
        assertEquals(0L, S.timeSinceLastEnd(running))

        val ended = listOf(Contraction(0, null, Intensity.LOW, Date(System.currentTimeMillis() - 90_000), Date(System.currentTimeMillis() - 30_000), false))
        // Ended 90 s to 30 s ago: duration 60 000 ms, which is also the average; with no second
        // start the intervals are 0.
        assertEquals(listOf(60_000L, 0L, 60_000L, 0L, 0L), all(ended))
        // These are real clock times, so the five-second range absorbs how long the test takes to
        // reach the call.
        assertTrue(S.timeSinceLastEnd(ended) in 30_000L..35_000L)
    }

    @Test
    fun severalEndedAndSeveralWithTheLastRunning() {
        // Pauses end to start: 540 s and 510 s; durations 60, 90, 120 s; starts 600 s apart.
        val ended = listOf(c(0, 60), c(600, 690), c(1200, 1320))
        // Worked: average duration (60+90+120)/3 = 90 s; average interval (540+510)/2 = 525 s;
        // hospital check 600 s equals the start-to-start gap; last interval is 0 once the last
        // contraction has ended.
        assertEquals(listOf(120_000L, 0L, 90_000L, 525_000L, 600_000L), all(ended))

        // The running one has no duration yet; the pause before it is the last interval.
        val running = listOf(c(0, 60), c(600, 690), c(1300, null))
        // Worked: the running one is left out of the average duration, (60+90)/2 = 75 s; average
        // interval (540+610)/2 = 575 s, where 610 = 1300 − 690; hospital check 700 s equals the
        // last start-to-start gap, 1300 − 600.
        assertEquals(listOf(0L, 610_000L, 75_000L, 575_000L, 700_000L), all(running))
        // Time since last end counts from the last ended contraction at 690 s, not from the
        // running one's start, within 5 s of clock drift during the test.
        assertEquals((System.currentTimeMillis() - base - 690_000).toDouble(), S.timeSinceLastEnd(running).toDouble(), 5_000.0)
    }
}

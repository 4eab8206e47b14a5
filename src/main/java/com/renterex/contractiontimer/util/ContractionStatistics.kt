/*
 * Pure functions over a contraction list that never change it; each relies on the list's order.
 * The averages use integer division, so they are truncated. Only timeSinceLastEnd reads the clock.
 */
package com.renterex.contractiontimer.util

import com.renterex.contractiontimer.data.model.Contraction

/**
 * The numbers behind the summary, in milliseconds, for lists ordered oldest first. An interval is
 * the pause from one contraction's end to the next one's start.
 */
object ContractionStatistics {

    /** The last contraction's duration; 0 while it runs ("now"), -1 with no contraction. */
    fun lastDuration(contractions: List<Contraction>): Long {
        val last = contractions.lastOrNull() ?: return -1
        return last.duration ?: 0
    }

    /**
     * 0 ("now") once the last contraction has ended, as the next interval is running; while it
     * runs, the interval before it; -1 ("none") when there is no such interval.
     */
    fun lastInterval(contractions: List<Contraction>): Long {
        val last = contractions.lastOrNull() ?: return -1
        if (!last.isOngoing) return 0
        // Index size - 2 gives the second-to-last contraction, or null for a one-element list,
        // where the index is -1.
        val previous = contractions.getOrNull(contractions.size - 2) ?: return -1
        return interval(previous, last)
    }

    /** Time since the latest end of a contraction, 0 when none has ended. */
    fun timeSinceLastEnd(contractions: List<Contraction>): Long {
        // Searches from the end, so an ongoing last contraction is passed over and the previous
        // ended one is used.
        val lastEnd = contractions.lastOrNull { it.endTime != null }?.endTime ?: return 0
        return System.currentTimeMillis() - lastEnd.time
    }

    /** The mean duration of the ended contractions, 0 when none has ended. */
    fun averageDuration(contractions: List<Contraction>): Long {
        val durations = contractions.mapNotNull { it.duration }
        // Integer division truncates; for example, durations of 60000 and 60001 ms average to
        // 60000.
        return if (durations.isEmpty()) 0 else durations.sum() / durations.size
    }

    /** The mean of the intervals between neighbouring contractions, 0 with fewer than two. */
    fun averageInterval(contractions: List<Contraction>): Long {
        // zipWithNext yields size - 1 pairs. Three contractions give two intervals, and an empty
        // or single-element list gives none.
        val intervals = contractions.zipWithNext { previous, next -> interval(previous, next) }
        return if (intervals.isEmpty()) 0 else intervals.sum() / intervals.size
    }

    /**
     * From the start of the contraction before the latest to the latest's start, the frequency
     * the hospital check looks at; 0 with fewer than two contractions.
     */
    fun intervalForHospitalCheck(contractions: List<Contraction>): Long {
        if (contractions.size < 2) return 0
        return contractions.last().startTime.time - contractions[contractions.size - 2].startTime.time
    }

    /**
     * A contraction without an end counts from its own start, so the interval after a running
     * contraction spans start to start.
     */
    private fun interval(previous: Contraction, next: Contraction): Long =
        next.startTime.time - (previous.endTime ?: previous.startTime).time
}

/*
 * Turns a contraction list into HTML lines joined by <br>. It takes the averages from
 * ContractionStatistics and the wording from string resources. observeSummary fetches the current
 * stored list once, runs buildSummary on it and applies SchedulerProvider.
 */
package com.renterex.contractiontimer.util

import android.content.Context
import android.text.TextUtils
import com.renterex.contractiontimer.ContractionTimerApplication
import com.renterex.contractiontimer.R
import com.renterex.contractiontimer.data.local.Preferences
import com.renterex.contractiontimer.data.model.Contraction
import com.renterex.contractiontimer.scheduler.SchedulerProvider
import io.reactivex.Single
import org.apache.commons.lang3.time.DurationFormatUtils
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The recap of the contractions as HTML: count, averages, the latest contraction and, when the
 * share notes setting is on, the notes.
 */
class SummaryTextProvider(private val context: Context) {

    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    fun buildSummary(contractions: List<Contraction>): String {
        val lines = mutableListOf(
            context.getString(R.string.summary_count, contractions.size),
            context.getString(R.string.summary_average_duration,
                format(ContractionStatistics.averageDuration(contractions))),
            context.getString(R.string.summary_average_interval,
                format(ContractionStatistics.averageInterval(contractions))))
        contractions.lastOrNull()?.let {
            lines.add(context.getString(R.string.summary_last_start, timeFormat.format(it.startTime)))
        }
        // A new Preferences is built from the context on every call. If the share-notes key was
        // never set, the default true applies and notes are included.
        if (Preferences(context).getBoolean(context.getString(R.string.share_notes_key), true)) {
            contractions.filter { it.hasNote() }.forEach {
                lines.add(context.getString(R.string.summary_note,
                    timeFormat.format(it.startTime), TextUtils.htmlEncode(it.note)))
            }
        }
        return lines.joinToString("<br>")
    }

    /** The recap of the stored contractions, built off the main thread. */
    fun observeSummary(): Single<String> =
        ContractionTimerApplication.getInstance(context).getAppComponent().dataManager
            .getContractionList()
            .firstOrError()
            .map { buildSummary(it) }
            .compose(SchedulerProvider.create())

    /**
     * Negative values are clamped to 0 first and print as 0:00:00; for example, 3725000 ms prints
     * as 1:02:05.
     */
    private fun format(millis: Long) = DurationFormatUtils.formatDuration(millis.coerceAtLeast(0), "H:mm:ss", true)
}

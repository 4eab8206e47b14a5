/*
 * Logs failures from building the line chart data through Timber at error level, with the
 * throwable.
 */
package com.renterex.contractiontimer.features.summary

import io.reactivex.functions.Consumer
import timber.log.Timber

object LineChartErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t, "Failed to generate line chart data")
    }
}

/*
 * Logs failures from building the pie chart data through Timber at error level.
 */
package com.renterex.contractiontimer.features.summary

import io.reactivex.functions.Consumer
import timber.log.Timber

object PieChartErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t, "Failed to generate piechart data")
    }
}

package com.renterex.contractiontimer.features.summary

import io.reactivex.functions.Consumer
import k.a.a_2

/**
 * Error consumer for buildLineChartData, including the empty-list case.
 */
object LineChartErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        a_2.a(t, "Failed to generate line chart data")
    }
}

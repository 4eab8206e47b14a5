package com.renterex.contractiontimer.features.summary

import io.reactivex.functions.Consumer
import k.a.a_2

/**
 * Error consumer for buildPieChartData in SummaryPresenter.
 */
object PieChartErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        a_2.a(t, "Failed to generate piechart data")
    }
}

/*
 * Callbacks the presenter uses to push its results to the screen: chart data, the contraction list
 * or the empty state, and the outcome of starting or stopping a contraction.
 */
package com.renterex.contractiontimer.features.summary

import com.renterex.contractiontimer.data.model.Contraction
import com.renterex.contractiontimer.injection.base.MvpView

interface SummaryView : MvpView {
    fun showLineChart(data: SummaryLineChartData)

    fun showPieChart(data: SummaryPieChartData)
    fun showContractions(contractions: MutableList<Contraction>)
    fun showEmptyState()
    fun onContractionStarted()
    fun showStopPrompt()
    fun showIntensityDialog(contraction: Contraction)
}

/*
 * Pie chart data plus the raw count for each intensity level.
 */
package com.renterex.contractiontimer.features.summary

import com.github.mikephil.charting.data.PieData

data class SummaryPieChartData(val data: PieData, val low: Float, val medium: Float, val high: Float)

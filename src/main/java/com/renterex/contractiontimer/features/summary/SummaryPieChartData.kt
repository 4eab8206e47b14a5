package com.renterex.contractiontimer.features.summary

import c.a.a.a.d.n

/**
 * low, medium and high hold contraction counts, not the percentages in data.
 */
data class SummaryPieChartData(val data: n, val low: Float, val medium: Float, val high: Float)

package com.renterex.contractiontimer.features.summary

import c.a.a.a.d.j_2

/**
 * chartStartTime and chartEndTime are millisecond offsets from startOffset, the first
 * contraction's absolute start.
 */
data class SummaryLineChartData(val data: j_2, val chartStartTime: Long, val chartEndTime: Long, val startOffset: Long)

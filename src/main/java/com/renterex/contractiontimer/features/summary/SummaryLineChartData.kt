/*
 * Line chart data plus the visible window and the origin time for the summary screen.
 */
package com.renterex.contractiontimer.features.summary

import com.github.mikephil.charting.data.LineData

data class SummaryLineChartData(val data: LineData, val chartStartTime: Long, val chartEndTime: Long, val startOffset: Long)

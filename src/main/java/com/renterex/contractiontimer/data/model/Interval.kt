/*
 * Holds two dates; duration is end minus start in milliseconds and can be negative.
 */
package com.renterex.contractiontimer.data.model

import java.util.Date

data class Interval(private val startTime: Date, private val endTime: Date) {

    val duration: Long
        get() = endTime.time - startTime.time
}

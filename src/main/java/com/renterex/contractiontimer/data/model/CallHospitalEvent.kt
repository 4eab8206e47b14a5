/*
 * Carries one Long, visible only through equals, hashCode and toString.
 */
package com.renterex.contractiontimer.data.model

data class CallHospitalEvent(private var lastIntervalTime: Long)

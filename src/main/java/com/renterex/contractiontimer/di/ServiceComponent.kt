/*
 * Injects dependencies into the timer and hospital intent services, one overload per service type.
 */
package com.renterex.contractiontimer.di

import com.renterex.contractiontimer.service.HospitalIntentService
import com.renterex.contractiontimer.service.TimerIntentService

interface ServiceComponent {
    fun inject(service: TimerIntentService)
    fun inject(service: HospitalIntentService)
}

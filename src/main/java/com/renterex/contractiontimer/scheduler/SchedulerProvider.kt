package com.renterex.contractiontimer.scheduler

object SchedulerProvider {

    /**
     * Returns a new instance on every call, typed to the caller's stream element.
     */
    fun <T> create(): IoMainSchedulers<T> = IoMainSchedulers()
}

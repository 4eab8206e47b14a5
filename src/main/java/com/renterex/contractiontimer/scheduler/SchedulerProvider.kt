package com.renterex.contractiontimer.scheduler

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

object SchedulerProvider {

    /**
     * Returns a new instance on every call, typed to the caller's stream element.
     */
    fun <T> create(): IoMainSchedulers<T> = IoMainSchedulers()

    /**
     * The main thread, for results that only need to be observed there.
     */
    fun ui(): Scheduler = AndroidSchedulers.mainThread()
}

/*
 * A process-wide event bus; holder is its single instance.
 */
package com.renterex.contractiontimer.util

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * One app-wide event stream: events published to holder.events() reach every current subscriber.
 */
class RxBus private constructor() {

    /**
     * Serialized so that emissions from several threads reach subscribers one at a time. Events
     * sent before a subscription are not replayed.
     */
    private val subject: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    fun events(): Subject<Any> = subject

    companion object {
        val holder = RxBus()
    }
}

package com.renterex.contractiontimer.features.summary

import io.reactivex.functions.Consumer
import k.a.a_2

/**
 * Error consumer used when inserting a new contraction fails.
 */
object StartContractionErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        a_2.a(t, "Failed to start contraction")
    }
}

package com.renterex.contractiontimer.features.summary

import io.reactivex.functions.Consumer
import k.a.a_2

/**
 * Error consumer for stopContraction's fetch, stamping or update steps.
 */
object StopContractionErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        a_2.a(t, "Failed to stop contraction (no contraction to stop?)")
    }
}

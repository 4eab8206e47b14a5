package com.renterex.contractiontimer.features.summary

import io.reactivex.functions.Consumer
import k.a.a_2

/**
 * Error consumer for loading the contraction list.
 */
object ContractionsErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        a_2.a(t, "Could not retrieve contractions")
    }
}

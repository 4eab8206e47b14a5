/*
 * Logs failures from loading the contraction list through Timber at error level, together with the
 * throwable.
 */
package com.renterex.contractiontimer.features.summary

import io.reactivex.functions.Consumer
import timber.log.Timber

object ContractionsErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t, "Could not retrieve contractions")
    }
}

/*
 * Logs failures from stopping the last contraction through Timber at error level, for example when
 * there is none to stop.
 */
package com.renterex.contractiontimer.features.summary

import io.reactivex.functions.Consumer
import timber.log.Timber

object StopContractionErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t, "Failed to stop contraction (no contraction to stop?)")
    }
}

/*
 * Logs failures from inserting a new contraction through Timber at error level, with the
 * throwable.
 */
package com.renterex.contractiontimer.features.summary

import io.reactivex.functions.Consumer
import timber.log.Timber

object StartContractionErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t, "Failed to start contraction")
    }
}

/*
 * Mutates a contraction in place by setting its end time to the current wall-clock time, then
 * returns that same instance for the next step of a chain.
 */
package com.renterex.contractiontimer.features.summary

import com.renterex.contractiontimer.data.model.Contraction
import io.reactivex.functions.Function
import java.util.Date

object EndTimeStamper : Function<Contraction, Contraction> {

    override fun apply(contraction: Contraction): Contraction {
        contraction.endTime = Date(System.currentTimeMillis())
        return contraction
    }
}

/*
 * Defines the callbacks a presenter uses to drive the contraction edit dialog: closing it,
 * toggling save and the resume button, and showing or hiding one time-validation message.
 */
package com.renterex.contractiontimer.contraction.edit

import com.renterex.contractiontimer.injection.base.MvpView
import com.renterex.contractiontimer.data.model.Contraction

interface EditContractionView : MvpView {
    fun close()
    fun showResumeButton()
    fun showResumeError()
    fun notifyEdited()
    fun onContractionDeleted(contraction: Contraction)
    fun setSaveEnabled(enabled: Boolean)
    fun showValidationError(timerValidationError: TimerValidationError)
    fun hideTimeError()

    /** The neighbouring contractions could not be loaded, so the times cannot be validated. */
    fun failedToInit()

    /**
     * Each value names the limit a start or end time broke. The dialog maps each one to its own
     * message.
     */
    enum class TimerValidationError {
        START_TIME_BEFORE_PRIOR_END_TIME,
        START_TIME_IN_FUTURE,
        START_TIME_AFTER_END_TIME,
        END_TIME_IN_FUTURE,
        END_TIME_BEFORE_START_TIME,
        END_TIME_AFTER_NEXT_START_TIME
    }

}

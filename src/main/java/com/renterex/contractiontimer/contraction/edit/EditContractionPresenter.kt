/*
 * Validates and saves edits to a single contraction for an EditContractionView.
 * loadAdjacentContractions has to run first. It fills priorContraction and nextContraction on an
 * io thread, and findValidationError compares the edited times against them. Until those fields
 * are set, the checks against neighbouring contractions are skipped. checkContraction turns the
 * validation result into the save button's enabled state. updateContraction, resumeContraction and
 * deleteContraction pass their work to ContractionSynchronizer on io and report the outcome to the
 * view on the main thread.
 */
package com.renterex.contractiontimer.contraction.edit

import com.renterex.contractiontimer.injection.base.BasePresenter
import com.renterex.contractiontimer.contraction.edit.EditContractionView.TimerValidationError
import com.renterex.contractiontimer.data.ContractionSynchronizer
import com.renterex.contractiontimer.data.local.ContractionDatabase
import com.renterex.contractiontimer.data.local.Preferences
import com.renterex.contractiontimer.data.model.Contraction
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Calendar

class EditContractionPresenter(
    private val mDataManager: ContractionSynchronizer,
    private val mDatabase: ContractionDatabase,
    mPrefs: Preferences
) : BasePresenter<EditContractionView>() {

    /**
     * Set only by loadAdjacentContractions. A null value, whether there is no neighbour or loading
     * has not finished, makes findValidationError skip the matching check.
     */
    private var priorContraction: Contraction? = null
    private var nextContraction: Contraction? = null


    /**
     * Runs the checks in a fixed order and returns the first failure, or null when every check
     * passes. Comparisons use strict after/before, so equal times pass: a start equal to the end
     * or to the prior end is valid. Example: start 10:00 with end 09:58 returns
     * START_TIME_AFTER_END_TIME before any neighbour check runs. Start 10:00 with a prior end of
     * 10:05 returns START_TIME_BEFORE_PRIOR_END_TIME.
     */
    private fun findValidationError(contraction: Contraction): TimerValidationError? {
        val endTimeCal = Calendar.getInstance()
        val startTimeCal = Calendar.getInstance()
        startTimeCal.time = contraction.startTime
        // endTimeCal is reused: first as the current time, then as the end time, then reset again
        // further down.
        endTimeCal.timeInMillis=  System.currentTimeMillis()

        if(startTimeCal.after(endTimeCal)) {
            Timber.w("Trying to set invalid (future) time for startTime")
            return TimerValidationError.START_TIME_IN_FUTURE
        }
        val endTime = contraction.endTime
        if(endTime != null) {
            endTimeCal.time = endTime
            if(startTimeCal.after(endTimeCal)) {
                Timber.w("Trying to set invalid (newer than endTime) time for startTime")
                return TimerValidationError.START_TIME_AFTER_END_TIME
            }
        }
        // Prior end must not fall after this start. For example, a prior end of 10:05 conflicts
        // with a start of 10:00.
        val priorEndTime = priorContraction?.endTime
        if(priorEndTime != null && priorEndTime.after(startTimeCal.time)) {
            Timber.w("Prior contractions start time cannot be after current contractions startTime")
            return TimerValidationError.START_TIME_BEFORE_PRIOR_END_TIME
        }

        val contractionEndTime = contraction.endTime
        if(contractionEndTime != null) {
            val contractionEndTimeCal = Calendar.getInstance()
            contractionEndTimeCal.time = contractionEndTime

            // Reset to the current time because endTimeCal was overwritten with the end time
            // above.
            endTimeCal.timeInMillis=  System.currentTimeMillis()
            if(contractionEndTimeCal.after(endTimeCal)) {
                Timber.w("Trying to set invalid (future) time for endTime")
                return TimerValidationError.END_TIME_IN_FUTURE
            }

            endTimeCal.time = contraction.startTime
            if(contractionEndTimeCal.before(endTimeCal)) {
                Timber.w("Trying to set invalid endTime (smaller than startTime)")
                return TimerValidationError.END_TIME_BEFORE_START_TIME
            }
            // The next contraction's start must not come before this end. This check is reached
            // only when an end time exists.
            val nextStartTime = nextContraction?.startTime
            if(nextStartTime != null && nextStartTime.before(contractionEndTimeCal.time)) {
                Timber.w("Trying to set endTime after next contractions start time")
                return TimerValidationError.END_TIME_AFTER_NEXT_START_TIME
            }
        }

        return null
    }

    fun loadAdjacentContractions(contraction: Contraction) {
        // Neighbouring contractions are needed to validate the edited times
        disposables += Completable.create {
            priorContraction = mDatabase.contractionDao().getById(contraction.id)
            nextContraction = mDatabase.contractionDao().findById(contraction.id)
            // An ended contraction with no successor can be resumed. showResumeButton is posted
            // explicitly to the main thread because this block runs on an io thread.
            if (nextContraction == null) {
                if (!contraction.isOngoing) {
                    AndroidSchedulers.mainThread().scheduleDirect { mvpView?.showResumeButton() }
                }
            }
            // Success needs no handling because the fields are already set. Errors reach
            // failedToInit on the main thread.
            it.onComplete()
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({  }, { Timber.e(it, "Failed to init EditPresenter"); mvpView?.failedToInit() })
    }

    /**
     * Validates first, so an invalid contraction shows a resume error instead of reaching
     * updateContraction, which would throw.
     */
    fun resumeContraction(contraction: Contraction) {
        if(findValidationError(contraction) != null)
            mvpView?.showResumeError()
        else {
            // Resuming is meant only for the latest contraction, which matches the condition under
            // which the resume button is shown.
            if(nextContraction != null)
                throw UnsupportedOperationException("Trying to resume contraction which already has a follow up contraction")

            // Clearing endTime makes the contraction ongoing again. The update then re-validates
            // with all end-time checks skipped.
            contraction.endTime = null
            updateContraction(contraction)
        }
    }

    /**
     * Throws on invalid input, so callers are expected to validate through checkContraction first.
     * notifyEdited runs on the main thread after the synchronizer completes; failures are only
     * logged.
     */
    fun updateContraction(contraction: Contraction) {
        if (findValidationError(contraction) != null)
            throw UnsupportedOperationException("Trying to insert/update an invalid contraction!")
        disposables += mDataManager
                .updateContraction(contraction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ mvpView?.notifyEdited() }, { Timber.e(it, "Failed to update contraction") })
    }

    fun checkContraction(contraction: Contraction) {
        checkViewAttached()
        // Save is disabled before validating, so it stays off on any error and is re-enabled only
        // when no error is found.
        mvpView?.setSaveEnabled(false)
        val validationError = findValidationError(contraction)
        if(validationError != null) {
            mvpView?.showValidationError(validationError)
        } else {
            mvpView?.hideTimeError()
            mvpView?.setSaveEnabled(true)
        }
    }

    /**
     * On success the deleted contraction is handed back to the view. Failures are only logged with
     * its id.
     */
    fun deleteContraction(contraction: Contraction){
        disposables += mDataManager
                .deleteContraction(contraction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({mvpView?.onContractionDeleted(contraction) }, { Timber.e(it, "Failed to delete contraction: ${contraction.id}") })
    }
}

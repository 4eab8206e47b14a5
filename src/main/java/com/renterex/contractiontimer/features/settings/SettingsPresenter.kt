/*
 * Carries out the settings screen's data work for a SettingsView. It stores and reads the user
 * name through Preferences and deletes all contractions through ContractionSynchronizer. The
 * delete runs on the IO scheduler, and its success comes back to the view on the main thread.
 */
package com.renterex.contractiontimer.features.settings

import com.renterex.contractiontimer.data.ContractionSynchronizer
import com.renterex.contractiontimer.data.local.Preferences
import com.renterex.contractiontimer.injection.base.BasePresenter
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.plusAssign
import timber.log.Timber

class SettingsPresenter constructor(private val mDataManager: ContractionSynchronizer, private val mPreferences: Preferences) : BasePresenter<SettingsView>() {
    fun saveUserName(username: String) {
        mPreferences.setUserName(username)
    }

    /**
     * The view must be attached. The returned disposable is added to disposables, and errors are
     * only logged, so a failed delete shows no snackbar.
     */
    fun deleteAllContractions() {
        checkViewAttached()

        disposables +=
                mDataManager.deleteAllContractions()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(io.reactivex.functions.Action { mvpView?.showDeletedSnackbar() },
                                Consumer<Throwable> { error -> Timber.e(error) })
    }

    /**
     * A name that is null or empty is never pushed to the view, so the field keeps its current
     * text.
     */
    fun loadUserName() {
        checkViewAttached()
        val userName = mPreferences.getUserName()
        if (userName != null && userName.isNotEmpty()) {
            mvpView?.setUserName(userName)
        }
    }
}

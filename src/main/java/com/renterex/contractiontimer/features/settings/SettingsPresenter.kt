package com.renterex.contractiontimer.features.settings

import com.renterex.contractiontimer.data.ContractionSynchronizer
import com.renterex.contractiontimer.data.local.Preferences
import com.renterex.contractiontimer.injection.base.BasePresenter
import f.a.c0.d_2
import io.reactivex.rxkotlin.plusAssign
import k.a.a_2

class SettingsPresenter constructor(private val mDataManager: ContractionSynchronizer, private val mPreferences: Preferences) : BasePresenter<SettingsView>() {
    fun saveUserName(username: String) {
        mPreferences.setUserName(username)
    }

    fun deleteAllContractions() {
        checkViewAttached()

        // The subscription is held in disposables. Errors are only logged, and the snackbar is
        // skipped once mvpView is null.
        disposables +=
                mDataManager.deleteAllContractions()
                        .b(f.a.f0.a_2.a())
                        .a(f.a.a0.b.a_2.a())
                        .a(f.a.c0.a_2 { mvpView?.showDeletedSnackbar() },
                                d_2<Throwable> { error -> a_2.a(error) })
    }

    fun loadUserName() {
        checkViewAttached()
        val userName = mPreferences.getUserName()
        // A null or empty name leaves the field alone, so there is no setText and no
        // save-and-reload cycle.
        if (userName != null && userName.isNotEmpty()) {
            mvpView?.setUserName(userName)
        }
    }
}

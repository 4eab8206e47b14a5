package com.renterex.contractiontimer.injection.base

import f.a.b0.b_2

open class BasePresenter<T : MvpView> : Presenter<T> {

    var view: T? = null
        private set
    val disposables = b_2()

    open fun attachView(mvpView: T) {
        view = mvpView
    }

    /**
     * Afterwards isViewAttached is false, and checkViewAttached throws until attachView runs
     * again.
     */
    open fun detachView() {
        view = null
        if (!disposables.a()) {
            disposables.b()
        }
    }

    val isViewAttached: Boolean
        get() = view != null

    fun checkViewAttached() {
        if (!isViewAttached) {
            throw MvpViewNotAttachedException()
        }
    }

    private class MvpViewNotAttachedException : RuntimeException(
        "Please call Presenter.attachView(MvpView) before" +
                " requesting data to the Presenter"
    )
}

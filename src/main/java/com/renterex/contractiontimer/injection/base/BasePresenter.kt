/*
 * Base presenter that holds the attached view and a CompositeDisposable. detachView drops the view
 * and clears the subscriptions; clear, unlike dispose, leaves the composite usable for a later
 * attach.
 */
package com.renterex.contractiontimer.injection.base

import io.reactivex.disposables.CompositeDisposable

open class BasePresenter<T : MvpView> : Presenter<T> {

    var view: T? = null
        private set
    val disposables = CompositeDisposable()

    /** The attached view, as SettingsPresenter and EditContractionPresenter read it. */
    val mvpView: T?
        get() = view

    open fun attachView(mvpView: T) {
        view = mvpView
    }

    open fun detachView() {
        view = null
        if (!disposables.isDisposed) {
            disposables.clear()
        }
    }

    val isViewAttached: Boolean
        get() = view != null

    /**
     * Throws when no view is attached, that is, before the first attachView or after detachView.
     */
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

/*
 * Applies one pair of schedulers to any RxJava stream type passed to compose(). Each apply puts
 * subscribeOn before observeOn. Subscription and upstream work therefore run on the first
 * scheduler, while operators and subscribers after compose receive events on the second. The class
 * is abstract, so a subclass chooses the two schedulers.
 */
package com.renterex.contractiontimer.scheduler

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import org.reactivestreams.Publisher

/**
 * Used with compose(): the stream subscribes on subscribeOn and delivers its results on
 * observeOn, whatever its kind.
 */
abstract class BaseSchedulers<T>(
    private val subscribeOn: Scheduler,
    private val observeOn: Scheduler
) : ObservableTransformer<T, T>, FlowableTransformer<T, T>, SingleTransformer<T, T>,
    MaybeTransformer<T, T>, CompletableTransformer {

    override fun apply(upstream: Observable<T>): ObservableSource<T> =
        upstream.subscribeOn(subscribeOn).observeOn(observeOn)

    override fun apply(upstream: Flowable<T>): Publisher<T> =
        upstream.subscribeOn(subscribeOn).observeOn(observeOn)

    override fun apply(upstream: Single<T>): SingleSource<T> =
        upstream.subscribeOn(subscribeOn).observeOn(observeOn)

    override fun apply(upstream: Maybe<T>): MaybeSource<T> =
        upstream.subscribeOn(subscribeOn).observeOn(observeOn)

    /**
     * A Completable carries no items, so T plays no part in this overload.
     */
    override fun apply(upstream: Completable): CompletableSource =
        upstream.subscribeOn(subscribeOn).observeOn(observeOn)
}

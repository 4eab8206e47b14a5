/*
 * Supplies BaseSchedulers with the RxJava IO scheduler and the Android main-thread scheduler, in
 * that order.
 */
package com.renterex.contractiontimer.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IoMainSchedulers<T> : BaseSchedulers<T>(Schedulers.io(), AndroidSchedulers.mainThread())

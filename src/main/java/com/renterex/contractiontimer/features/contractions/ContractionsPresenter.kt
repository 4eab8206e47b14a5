/*
 * Presenter that feeds a contractions view from a ContractionSynchronizer and uses Preferences to
 * decide whether to ask for an intensity rating. The list load is held in its own subscription,
 * which each reload replaces and detachView disposes. Most writes run on the io scheduler and are
 * added to the inherited disposables, and their results come back on the main thread. The nested
 * consumers only log failures through Timber.
 */
package com.renterex.contractiontimer.features.contractions

import com.renterex.contractiontimer.data.local.Preferences
import com.renterex.contractiontimer.data.ContractionSynchronizer
import com.renterex.contractiontimer.data.model.Contraction
import com.renterex.contractiontimer.data.model.Intensity
import com.renterex.contractiontimer.injection.base.BasePresenter
import com.renterex.contractiontimer.scheduler.SchedulerProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Date

class ContractionsPresenter(private val mDataManager: ContractionSynchronizer, private val mPrefs: Preferences) : BasePresenter<ContractionsView>() {

    /**
     * Holds only the list stream, kept apart from disposables so a reload can drop the old
     * observer.
     */
    private var subscription: Disposable? = null

    fun loadContractions() {
        checkViewAttached()
        // Without this, each extra call would leave another live subscription pushing the same
        // list to the view.
        subscription?.dispose()
        subscription = mDataManager.getContractionList()
                .observeOn(SchedulerProvider.ui())
                .subscribe({ contractions ->
                    // Show the empty state when there are no contractions.
                    if (contractions.isEmpty()) {
                        view?.showEmptyState()
                    } else {
                        view?.showContractions(contractions)
                    }
                }, LoadErrorConsumer)
    }

    fun addContraction() {
        mDataManager.insertContractionLocally(Contraction(0L, null, Intensity.MEDIUM, Date(System.currentTimeMillis()), null, false))
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    // Stamps the latest contraction with the current time, saves it and then offers the intensity rating.
    fun loadLastContraction() {
        // The map sets the end time on the fetched object itself. The flatMap turns the update's
        // completion into a Single that emits that same contraction, so the subscriber gets the
        // updated item. A failure at any step, including having no last contraction, is only
        // logged.
        disposables += mDataManager.getLastContraction()
                .map { it.endTime = Date(System.currentTimeMillis()); it }
                .flatMap { contraction -> mDataManager.updateContraction(contraction).toSingle { contraction } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ contraction -> if (mPrefs.shouldRateIntensity()) view?.showIntensityDialog(contraction) }, NoContractionErrorConsumer)
    }

    override fun attachView(mvpView: ContractionsView) {
        super.attachView(mvpView)
    }

    override fun detachView() {
        super.detachView()
        // This subscription is not in disposables, so it is disposed here by hand.
        subscription?.dispose()
    }

    fun deleteContraction(contraction: Contraction) {
        // The error consumer captures the contraction so the log line can name its id.
        disposables += mDataManager.deleteContraction(contraction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view?.showContractionDeleted(contraction) }, DeleteErrorConsumer(contraction))
    }

    fun insertContraction(contraction: Contraction) {
        // EmptyAction fills the completion slot, because this subscribe overload takes a
        // completion Action along with the error Consumer.
        disposables += mDataManager.insertContractionLocally(contraction)
                .subscribeOn(Schedulers.io())
                .subscribe(EmptyAction, InsertErrorConsumer)
    }

    object LoadErrorConsumer : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Timber.e(error, "Could not retrieve contractions")
        }
    }

    /**
     * It is a class rather than an object because each instance keeps the contraction it reports
     * on.
     */
    class DeleteErrorConsumer(private val contraction: Contraction) : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Timber.e(error, "Failed to delete contraction ${contraction.id}")
        }
    }

    object InsertErrorConsumer : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            Timber.e(it, "Failed to re-insert contraction")
        }

    }

    /**
     * Does nothing on completion, since a successful insert needs no view update.
     */
    object EmptyAction : Action {
        override fun run() {
        }
    }

    object NoContractionErrorConsumer : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            Timber.e(it, "No contraction to stop!")
        }

    }
}

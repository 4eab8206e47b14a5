/*
 * Treats the local contraction table as the source of truth and mirrors it to the signed-in user's
 * Firebase nodes and to the wearable data layer. Reads go through a cached DAO Flowable. Each
 * emission from it uploads unsynced rows, rewrites the user summary, pushes the latest contraction
 * to the wearable and retries a backlog of pending remote deletes. Local writes clear the synced
 * flag first; a successful upload sets it again and saves the row. Delete ids live as strings in a
 * preferences backlog until Firebase confirms removal. Inserts then recompute the hospital-check
 * interval and may post a CallHospitalEvent on the RxBus.
 */
package com.renterex.contractiontimer.data

import android.net.Uri
import com.renterex.contractiontimer.data.local.ContractionDatabase
import com.renterex.contractiontimer.data.local.Preferences
import com.renterex.contractiontimer.data.model.CallHospitalEvent
import com.renterex.contractiontimer.data.model.Contraction
import com.renterex.contractiontimer.data.model.Intensity
import com.renterex.contractiontimer.util.ContractionDataMapper
import com.renterex.contractiontimer.util.ContractionStatistics
import com.renterex.contractiontimer.util.RxBus
import com.renterex.contractiontimer.scheduler.SchedulerProvider
import com.google.android.gms.wearable.DataClient
import com.google.android.gms.wearable.PutDataRequest
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

class ContractionSynchronizer(
  private val mDatabase: ContractionDatabase,
  private val mPreferences: Preferences,
  private val mWearDataClient: DataClient
) {

  /**
   * Null until getContractionList first runs, then reused for the life of this instance.
   */
  private var contractionsCache: Flowable<List<Contraction>>? = null

  object HospitalEventPublisher : io.reactivex.functions.Consumer<Long> {
    override fun accept(it: Long) {

      // Publishes only for an interval above 0 and up to 300000 ms. For example, 240000 publishes,
      // while 0 or 360000 does not.
      if (it > 0 && it <= TimeUnit.MINUTES.toMillis(5)) {
        RxBus.holder.events().onNext(CallHospitalEvent(it))
      }
    }
  }

  object HospitalEventErrorLogger : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(it: Throwable) {
      timber.log.Timber.e(it)
    }
  }

  object DeleteAllFailureLogger : com.google.android.gms.tasks.OnFailureListener {
    override fun onFailure(it: Exception) {
      timber.log.Timber.e(it.cause, "Failed to delete all contractions")
    }
  }

  /**
   * Takes one snapshot from the cached list, which also triggers its upload and wear side effects,
   * and deletes exactly those rows. Their ids go into the backlog before the Firebase wipe. If the
   * wipe fails or no user is signed in, later upload passes can still remove them one by one.
   */
  fun deleteAllContractions(): io.reactivex.Completable {
    return getContractionList()
        .firstOrError()
        .map(
          io.reactivex.functions.Function<List<Contraction>, List<Contraction>> {
            mDatabase.contractionDao().deleteAll(it)
            it
          }
        )
        .doOnSuccess(
          io.reactivex.functions.Consumer<List<Contraction>> {
            // Ids are stored as strings because the backlog is a string set. The upload pass
            // parses them back with toLongOrNull.
            val list = mutableListOf<String>()
            it.forEach { contraction ->
              list.add(contraction.id.toString())
            }
            // Copies the stored set so that the set returned by Preferences is not changed in
            // place.
            val set = HashSet(mPreferences.getDeletedUnsyncedContractions())
            set.addAll(list)
            mPreferences.setDeletedUnsyncedContractions(set)
            deleteAllFromFirebase()
          }
        )
        .ignoreElement()
  }

  object FetchErrorLogger : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(it: Throwable) {
      timber.log.Timber.e(it, "Failed to get contractions to sync with firebase")
    }
  }

  /**
   * A one-off path that uploads on each DAO emission without touching the wearable. The
   * subscription is not kept, so it cannot be disposed here.
   */
  fun syncWithFirebase() {
    mDatabase.contractionDao()
        .all
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(
          io.reactivex.functions.Consumer<List<Contraction>> {
            uploadContractionsToFirebase(it)
          },
          FetchErrorLogger
        )
  }

  // Built once and reused on later calls
  fun getContractionList(): Flowable<List<Contraction>> {

    if (contractionsCache != null) {
      return contractionsCache!!
    }

    // The cached Flowable is cold. Each subscriber runs its own query and repeats the upload and
    // wear side effects for every emission.
    contractionsCache = mDatabase.contractionDao()
        .all
        .doOnNext(
          io.reactivex.functions.Consumer<List<Contraction>> {
            uploadContractionsToFirebase(it)
          }
        )
        .doOnNext(
          io.reactivex.functions.Consumer<List<Contraction>> {
            syncLatestContractionToWear()
          }
        )

    return contractionsCache!!
  }

  /**
   * With an empty table, a null result from latest makes fromCallable fail with
   * NullPointerException. syncLatestContractionToWear relies on that failure.
   */
  fun getLastContraction(): Single<Contraction> {
    return Single.fromCallable(
      Callable { mDatabase.contractionDao().latest }
    )
  }

  private fun syncLatestContractionToWear() {
    getLastContraction().subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(
          io.reactivex.functions.Consumer<Contraction> { contraction ->
            val dataRequest = PutDataRequest.create("/latestContraction")
            dataRequest.setData(
              ContractionDataMapper.toBytes(
                contraction
              )
            )

            // Asks the data layer to deliver the item without batching delay.
            dataRequest.setUrgent()
            mWearDataClient.putDataItem(dataRequest)

            timber.log.Timber.d("Updated latest contraction in DataLayer @ /latestContraction")
          },
          io.reactivex.functions.Consumer<Throwable> { error ->
            if (error is NullPointerException) {
              // A NullPointerException here means there is no latest contraction, so the
              // wearable's copy is removed instead of left stale.
              mWearDataClient.deleteDataItems(
                Uri.Builder().scheme("wear")
                    .path("/latestContraction")
                    .build()
              )
              timber.log.Timber.d("Deleted latest contraction in DataLayer @ /latestContraction")
            } else {
              timber.log.Timber.e(error, "Failed to sync last contraction with data layer")
            }
          }
        )
  }

  object DurationMapper : io.reactivex.functions.Function<List<Contraction>, Long> {
    override fun apply(t: List<Contraction>): Long {
      // The resulting millisecond value is checked by HospitalEventPublisher.
      return ContractionStatistics.intervalForHospitalCheck(t)
    }
  }

  /**
   * Runs only after a successful insert. firstOrError reads the current list once, including the
   * new row.
   */
  private fun checkForHospitalEvent() {
    getContractionList()
        .firstOrError()
        .map(DurationMapper)
        .compose(SchedulerProvider.create())
        .subscribe(HospitalEventPublisher, HospitalEventErrorLogger)
  }

  private fun deleteAllFromFirebase() {
    // Does nothing while signed out, so the backlog then keeps every id.
    val firebaseUser = FirebaseAuth.getInstance().currentUser
    firebaseUser?.let {
      timber.log.Timber.i("Attempting to delete all contractions from firebase")
      val firebaseDatabase = FirebaseDatabase.getInstance()
      firebaseDatabase.getReference("user-contractions/${it.uid}")
          .setValue(null)
          .addOnSuccessListener(
            com.google.android.gms.tasks.OnSuccessListener<Void> {
              // A successful wipe makes every pending single delete pointless, so the whole
              // backlog is cleared.
              mPreferences.setDeletedUnsyncedContractions(HashSet<String>())
            }
          )
          .addOnFailureListener(DeleteAllFailureLogger)

      // Runs whatever the outcome of the wipe, leaving the summary with only the user name.
      updateUserSummaryName(it)
    }
  }

  fun insertContractionLocally(contraction: Contraction): io.reactivex.Completable {
    // Cleared before the insert so that the next upload pass sends this row.
    contraction.synced = false
    return io.reactivex.Completable.fromAction(
      io.reactivex.functions.Action {
        mDatabase.contractionDao()
            .insert(contraction)
      }
    )
        .doOnComplete(
          io.reactivex.functions.Action {
            // Runs after the insert has finished, so the statistics include the new contraction.
            checkForHospitalEvent()
          }
        )
  }

  fun updateContraction(contraction: Contraction): io.reactivex.Completable {
    // Edited fields are uploaded again on the next pass because the flag is cleared here.
    contraction.synced = false
    return io.reactivex.Completable.fromAction(
      io.reactivex.functions.Action {
        mDatabase.contractionDao()
            .update(contraction)
      }
    )
  }

  fun deleteContraction(contraction: Contraction): io.reactivex.Completable {
    return io.reactivex.Completable.fromAction(
      io.reactivex.functions.Action {
        mDatabase.contractionDao()
            .delete(contraction)
      }
    )
        .doOnComplete(io.reactivex.functions.Action { deleteContractionFromFirebase(contraction) })
  }

  private fun deleteContractionFromFirebase(contraction: Contraction) {
    removeContractionFromFirebase(contraction.id)
  }

  /**
   * Keeps startTime as epoch milliseconds.
   */
  private fun contractionToFirebaseMap(contraction: Contraction): HashMap<String, Any?> {
    val contractionHashmap = hashMapOf<String, Any?>(
      "id" to contraction.id,
      "intensity" to contraction.intensity,
      "startTime" to contraction.startTime.time
    )

    val endTime =
      contraction.endTime
    // Unfinished contractions get no endTime or duration. For example, a start of 1000 and an end
    // of 61000 give a duration of 60000.
    if (endTime != null) {
      contractionHashmap.put("endTime", endTime.time)
      contractionHashmap.put(
        "duration",
        endTime.time - contraction.startTime.time
      )
    }
    return contractionHashmap
  }

  private fun uploadContractionsToFirebase(contractions: List<Contraction>) {
    val firebaseUser = FirebaseAuth.getInstance().currentUser
    // While signed out nothing is uploaded; rows stay unsynced and the backlog is left as is.
    firebaseUser?.let { user ->
      if (contractions.isEmpty()) {
        //Delete all contractions
        val database = FirebaseDatabase.getInstance()
        database.getReference("user-contractions/${user.uid}")
            .setValue(null)
        updateUserSummaryName(user)

        mPreferences.setDeletedUnsyncedContractions(emptySet())
      } else {

        //Upload unsynced contractions
        val unsyncedContractions = contractions.filter { !it.synced }
        // Sends one write per unsynced contraction. Already-synced rows are skipped; for example,
        // 3 rows with one unsynced give one write.
        unsyncedContractions.forEach {
          val contractionData = contractionToFirebaseMap(it)
          val database = FirebaseDatabase.getInstance()
          database.getReference("user-contractions/${user.uid}/${it.id}")
              .setValue(contractionData)
              .addOnSuccessListener(
                ContractionUploadListener(
                  it,
                  this,
                  contractions
                )
              )
        }

        //Handle delete backlog
        mPreferences.getDeletedUnsyncedContractions()
            .forEach {
              // Ids that do not parse as numbers become null and are skipped, so they are never
              // removed from the backlog.
              removeContractionFromFirebase(it.toLongOrNull())
            }

        // Rebuilt from the full list on every pass, replacing the previous summary.
        val contractionInsightsHashmap = buildSummaryMap(contractions)

        val database = FirebaseDatabase.getInstance()
        database.getReference("user-summary/${user.uid}")
            .setValue(contractionInsightsHashmap)
      }
    }
  }

  private fun buildSummaryMap(
    contractions: List<Contraction>
  ): HashMap<String, Any> {
    val contractionInsightsHashmap = hashMapOf<String, Any>()

    // A contraction whose intensity matches none of the three values is left out of every count.
    val lowIntensityCount =
      contractions.filter { it.intensity == Intensity.LOW }.size
    val mediumIntensityCount =
      contractions.filter { it.intensity == Intensity.MEDIUM }.size
    val highIntensityCount =
      contractions.filter { it.intensity == Intensity.HIGH }.size

    contractionInsightsHashmap["low_intensity_count"] = lowIntensityCount
    contractionInsightsHashmap["medium_intensity_count"] = mediumIntensityCount
    contractionInsightsHashmap["high_intensity_count"] = highIntensityCount

    // Falls back to "Anonymous" when no name is stored.
    val name = mPreferences.getUserName() ?: "Anonymous"

    contractionInsightsHashmap["name"] = name

    contractionInsightsHashmap["last_avg_contraction"] =
        ContractionStatistics.averageDuration(contractions)
    contractionInsightsHashmap["last_interval"] =
        ContractionStatistics.lastInterval(contractions)
    contractionInsightsHashmap["last_avg_interval"] =
        ContractionStatistics.averageInterval(contractions)
    contractionInsightsHashmap["last_contraction"] =
        ContractionStatistics.lastDuration(contractions)
    return contractionInsightsHashmap
  }

  private fun removeContractionFromFirebase(contractionId: Long?) {
    // Guards the toLongOrNull results from the backlog.
    if (contractionId == null) {
      timber.log.Timber.w("Trying to delete NULL contractionId from firebase! Skipping...")
      return
    }

    val firebaseUser = FirebaseAuth.getInstance().currentUser
    firebaseUser?.let {
      FirebaseDatabase.getInstance()
          .getReference("user-contractions/${it.uid}/$contractionId")
          .setValue(null)
          .addOnSuccessListener(
            com.google.android.gms.tasks.OnSuccessListener<Void> {
              // Rewrites preferences only when the id was actually in the backlog. Deletes that
              // succeed on the first try therefore cause no write.
              val backlog = HashSet(mPreferences.getDeletedUnsyncedContractions())
              val didRemove = backlog.remove(contractionId.toString())
              if (didRemove) {
                mPreferences.setDeletedUnsyncedContractions(
                  backlog
                )
              }
            }
          )
          .addOnFailureListener(
            com.google.android.gms.tasks.OnFailureListener {
              // Keep the id in the backlog so the delete is retried on the next sync
              val backlog = HashSet(mPreferences.getDeletedUnsyncedContractions())
              // Adding to a set keeps a repeated failure from duplicating the id.
              backlog.add(contractionId.toString())
              mPreferences.setDeletedUnsyncedContractions(
                backlog
              )
              timber.log.Timber.w(
                "Failed to delete contraction with id: $contractionId, added to backlog. Current backlog = $backlog"
              )
            }
          )
    }
  }

  private fun updateUserSummaryName(
    firebaseUser: com.google.firebase.auth.FirebaseUser
  ): com.google.android.gms.tasks.Task<Void> {
    // Clears the whole summary node first, and only after that succeeds writes a map holding just
    // the name. The returned task is for the clearing write.
    return FirebaseDatabase.getInstance().getReference("user-summary/${firebaseUser.uid}")
        .setValue(null)
        .addOnSuccessListener(
          com.google.android.gms.tasks.OnSuccessListener<Void> {
            val name = mPreferences.getUserName() ?: "Anonymous"
            FirebaseDatabase.getInstance().getReference("user-summary/${firebaseUser.uid}")
                .setValue(mapOf("name" to name))
          }
        )
  }

  /**
   * Mutates the same Contraction instance that was uploaded and saves it with the flag set.
   */
  class ContractionUploadListener(
    val contraction: Contraction,
    val synchronizer: ContractionSynchronizer,
    list: List<Contraction>
  ) : com.google.android.gms.tasks.OnSuccessListener<Void> {
    override fun onSuccess(aVoid: Void?) {
      // The DAO update runs on an io thread, not on the Firebase callback thread.
      io.reactivex.Completable.fromAction(
        io.reactivex.functions.Action {
          contraction.synced = true
          synchronizer.mDatabase.contractionDao().update(contraction)
        }
      )
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .subscribe()
    }
  }
}

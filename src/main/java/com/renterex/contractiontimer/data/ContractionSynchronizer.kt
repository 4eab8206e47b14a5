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
import com.google.android.gms.wearable.g_2
import com.google.android.gms.wearable.p
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.f_2
import f.a.i_2
import f.a.w
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

class ContractionSynchronizer(
  private val mDatabase: ContractionDatabase,
  private val mPreferences: Preferences,
  private val mWearDataClient: g_2
) {

  /**
   * Filled once by getContractionList; every later caller shares it and the side effects attached
   * to it.
   */
  private var contractionsCache: i_2<List<Contraction>>? = null

  object HospitalEventPublisher : f.a.c0.d_2<Long> {
    override fun a(it: Long) {

      // Only a positive interval of at most 5 minutes (300000 ms) raises the event. 240000 ms is
      // published, 360000 ms and 0 are not.
      if (it > 0 && it <= TimeUnit.MINUTES.toMillis(5)) {
        RxBus.holder.events().a(CallHospitalEvent(it))
      }
    }
  }

  object HospitalEventErrorLogger : f.a.c0.d_2<Throwable> {
    override fun a(it: Throwable?) {
      k.a.a_2.a(it)
    }
  }

  object DeleteAllFailureLogger : com.google.android.gms.tasks.d_2 {
    override fun a(it: Exception) {
      k.a.a_2.a(it.cause, "Failed to delete all contractions")
    }
  }

  /**
   * Order matters: rows are deleted locally, their ids are added to the delete backlog, then the
   * remote delete runs. The backlog is cleared only when that remote delete succeeds.
   */
  fun enqueueAllContractionsForSync(): f.a.b_2 {
    return getContractionList()
        .b()
        .b(
          f.a.c0.e_2<List<Contraction>, List<Contraction>> {
            mDatabase.contractionDao().deleteAll(it)
            it
          }
        )
        .a(
          f.a.c0.d_2<List<Contraction>> {
            val list = mutableListOf<String>()
            it.forEach { contraction ->
              list.add(contraction.getId().toString())
            }
            // Merged with the stored set so ids queued by earlier failed deletes are kept.
            val set = HashSet(mPreferences.getDeletedUnsyncedContractions())
            set.addAll(list)
            mPreferences.setDeletedUnsyncedContractions(set)
            deleteAllFromFirebase()
          }
        )
        .a()
  }

  object FetchErrorLogger : f.a.c0.d_2<Throwable> {
    override fun a(it: Throwable?) {
      k.a.a_2.a(it, "Failed to get contractions to sync with firebase")
    }
  }

  fun syncWithFirebase() {
    mDatabase.contractionDao()
        .getAllContractions()
        .b(f.a.f0.a_2.a())
        .a(f.a.f0.a_2.a())
        .a(
          f.a.c0.d_2<List<Contraction>> {
            uploadContractionsToFirebase(it)
          },
          FetchErrorLogger
        )
  }

  // Built once and reused on later calls
  fun getContractionList(): i_2<List<Contraction>> {

    // The upload and wear-sync steps are attached only when the cache is first built.
    if (contractionsCache != null) {
      return contractionsCache!!
    }

    contractionsCache = mDatabase.contractionDao()
        .getAllContractions()
        .a(
          f.a.c0.d_2<List<Contraction>> {
            uploadContractionsToFirebase(it)
          }
        )
        .a(
          f.a.c0.d_2<List<Contraction>> {
            syncLatestContractionToWear()
          }
        )

    return contractionsCache!!
  }

  fun getLatestContraction(): w<Contraction> {
    return w.a(
      Callable { mDatabase.contractionDao().getLatestContraction() }
    )
  }

  /**
   * Pushes the latest contraction to the wear data path "/latestContraction".
   */
  private fun syncLatestContractionToWear() {
    getLatestContraction().b(f.a.f0.a_2.a())
        .a(f.a.f0.a_2.a())
        .a(
          f.a.c0.d_2<Contraction> { contraction ->
            val dataRequest = p.d("/latestContraction")
            dataRequest.b(
              ContractionDataMapper.toBytes(
                contraction
              )
            )

            dataRequest.X()
            mWearDataClient.a(dataRequest)

            k.a.a_2.a("Updated latest contraction in DataLayer @ /latestContraction")
          },
          f.a.c0.d_2<Throwable> { error ->
            if (error is NullPointerException) {
              mWearDataClient.a(
                Uri.Builder().scheme("wear")
                    .path("/latestContraction")
                    .build()
              )
              k.a.a_2.a("Deleted latest contraction in DataLayer @ /latestContraction")
            } else {
              k.a.a_2.a(error, "Failed to sync last contraction with data layer")
            }
          }
        )
  }

  object DurationMapper : f.a.c0.e_2<List<Contraction>, Long> {
    override fun apply(t: List<Contraction>): Long {
      return ContractionStatistics.intervalForHospitalCheck(t)
    }
  }

  private fun checkForHospitalEvent() {
    getContractionList()
        .a()
        .a(DurationMapper)
        .a(SchedulerProvider.create())
        .a(HospitalEventPublisher, HospitalEventErrorLogger)
  }

  private fun deleteAllFromFirebase() {
    val firebaseUser = FirebaseAuth.getInstance().a()
    firebaseUser?.let {
      k.a.a_2.c("Attempting to delete all contractions from firebase")
      val firebaseDatabase = f_2.b()
      firebaseDatabase.a("user-contractions/${it.U()}")
          .a(null)
          .a(
            com.google.android.gms.tasks.e_2<Void> {
              // The backlog is emptied only after the whole user node is deleted.
              mPreferences.setDeletedUnsyncedContractions(HashSet<String>())
            }
          )
          .a(DeleteAllFailureLogger)

      updateUserSummaryName(it)
    }
  }

  fun insertContractionLocally(contraction: Contraction): f.a.b_2 {
    // Marked unsynced before writing so the next sync uploads it.
    contraction.setSynced(false)
    return f.a.b_2.b(
      f.a.c0.a_2 {
        mDatabase.contractionDao()
            .insert(contraction)
      }
    )
        .a(
          f.a.c0.a_2 {
            // Runs only after the insert completes, so the new contraction is included in the
            // interval check.
            checkForHospitalEvent()
          }
        )
  }

  fun updateContraction(contraction: Contraction): f.a.b_2 {
    // Reset so the edited values are uploaded again on the next sync.
    contraction.setSynced(false)
    return f.a.b_2.b(
      f.a.c0.a_2 {
        mDatabase.contractionDao()
            .update(contraction)
      }
    )
  }

  fun addContraction(contraction: Contraction): f.a.b_2 {
    return f.a.b_2.b(
      f.a.c0.a_2 {
        mDatabase.contractionDao()
            .delete(contraction)
      }
    )
        .a(f.a.c0.a_2 { deleteContractionFromFirebase(contraction) })
  }

  private fun deleteContractionFromFirebase(contraction: Contraction) {
    removeContractionFromFirebase(contraction.getId())
  }

  private fun contractionToFirebaseMap(contraction: Contraction): HashMap<String, Any?> {
    val contractionHashmap = hashMapOf<String, Any?>(
      "id" to contraction.getId(),
      "intensity" to contraction.getIntensity(),
      "startTime" to contraction.getStartTime().time
    )

    val endTime =
      contraction.getEndTime()
    // Without an end time, endTime and duration are left out. Start 1000 and end 61000 give a
    // duration of 60000.
    if (endTime != null) {
      contractionHashmap.put("endTime", endTime.time)
      contractionHashmap.put(
        "duration",
        endTime.time - contraction.getStartTime().time
      )
    }
    return contractionHashmap
  }

  private fun uploadContractionsToFirebase(contractions: List<Contraction>) {
    val firebaseUser = FirebaseAuth.getInstance().a()
    firebaseUser?.let { user ->
      if (contractions.isEmpty()) {
        //Delete all contractions
        val database = f_2.b()
        // An empty local list clears the remote contractions. The backlog is then emptied because
        // nothing remains to delete.
        database.a("user-contractions/${user.U()}")
            .a(null)
        updateUserSummaryName(user)

        mPreferences.setDeletedUnsyncedContractions(emptySet())
      } else {

        //Upload unsynced contractions
        val unsyncedContractions = contractions.filter { !it.isSynced() }
        // Only unsynced rows are written. Each is marked synced only when its write succeeds.
        unsyncedContractions.forEach {
          val contractionData = contractionToFirebaseMap(it)
          val database = f_2.b()
          database.a("user-contractions/${user.U()}/${it.getId()}")
              .a(contractionData)
              .a(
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
              // Backlog ids are stored as strings. A non-numeric entry becomes null and is skipped
              // with a warning.
              removeContractionFromFirebase(it.toLongOrNull())
            }

        // The summary covers every local contraction, not only the unsynced ones.
        val contractionInsightsHashmap = buildSummaryMap(contractions)

        val database = f_2.b()
        database.a("user-summary/${user.U()}")
            .a(contractionInsightsHashmap)
      }
    }
  }

  private fun buildSummaryMap(
    contractions: List<Contraction>
  ): HashMap<String, Any> {
    val contractionInsightsHashmap = hashMapOf<String, Any>()

    val lowIntensityCount =
      contractions.filter { it.getIntensity() == Intensity.LOW }.size
    val mediumIntensityCount =
      contractions.filter { it.getIntensity() == Intensity.MEDIUM }.size
    val highIntensityCount =
      contractions.filter { it.getIntensity() == Intensity.HIGH }.size

    contractionInsightsHashmap["low_intensity_count"] = lowIntensityCount
    contractionInsightsHashmap["medium_intensity_count"] = mediumIntensityCount
    contractionInsightsHashmap["high_intensity_count"] = highIntensityCount

    // Falls back to "Anonymous" when no user name is stored.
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
    if (contractionId == null) {
      k.a.a_2.b("Trying to delete NULL contractionId from firebase! Skipping...")
      return
    }

    val firebaseUser = FirebaseAuth.getInstance().a()
    firebaseUser?.let {
      f_2.b()
          .a("user-contractions/${it.U()}/$contractionId")
          .a(null)
          .a(
            com.google.android.gms.tasks.e_2<Void> {
              // Works on a copy and writes back only if the id was actually in the backlog.
              val backlog = HashSet(mPreferences.getDeletedUnsyncedContractions())
              val didRemove = backlog.remove(contractionId.toString())
              if (didRemove) {
                mPreferences.setDeletedUnsyncedContractions(
                  backlog
                )
              }
            }
          )
          .a(
            com.google.android.gms.tasks.d_2 {
              // Keep the id in the backlog so the delete is retried on the next sync
              val backlog = HashSet(mPreferences.getDeletedUnsyncedContractions())
              // The id is kept as a set entry, so repeated failures do not duplicate it.
              backlog.add(contractionId.toString())
              mPreferences.setDeletedUnsyncedContractions(
                backlog
              )
              k.a.a_2.b(
                "Failed to delete contraction with id: $contractionId, added to backlog. Current backlog = $backlog"
              )
            }
          )
    }
  }

  private fun updateUserSummaryName(
    firebaseUser: com.google.firebase.auth.g_2
  ): com.google.android.gms.tasks.g_2<Void> {
    // Clears the summary node, then rewrites only the name. Counts and interval fields stay
    // removed until the next full upload.
    return f_2.b().a("user-summary/${firebaseUser.U()}")
        .a(null)
        .a(
          com.google.android.gms.tasks.e_2<Void> {
            val name = mPreferences.getUserName() ?: "Anonymous"
            f_2.b().a("user-summary/${firebaseUser.U()}")
                .a(mapOf("name" to name))
          }
        )
  }

  class ContractionUploadListener(
    val contraction: Contraction,
    val synchronizer: ContractionSynchronizer,
    list: List<Contraction>
  ) : com.google.android.gms.tasks.e_2<Void> {
    override fun a(aVoid: Void?) {
      f.a.b_2.b(
        f.a.c0.a_2 {
          // The synced flag is set only after the remote write succeeds, so a failed upload is
          // retried on the next sync.
          contraction.setSynced(true)
          synchronizer.mDatabase.contractionDao().update(contraction)
        }
      )
          .b(f.a.f0.a_2.a())
          .a()
    }
  }
}

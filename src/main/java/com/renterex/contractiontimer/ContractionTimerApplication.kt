/*
 * Builds the dependency component lazily, once per process. Off the main thread, it also records
 * preference-based analytics user properties. On startup it initialises ads and notification
 * channels. It then listens on the shared event bus for call-hospital events and shows the
 * hospital notification only while the matching preference is on. Startup stops early inside the
 * leak analyzer process.
 */
package com.renterex.contractiontimer

import android.content.Context
import com.renterex.contractiontimer.di.AppComponent
import com.renterex.contractiontimer.di.AppComponentImpl
import com.renterex.contractiontimer.di.AppDependencies
import com.renterex.contractiontimer.di2.ApplicationModule
import com.renterex.contractiontimer.data.model.CallHospitalEvent
import com.renterex.contractiontimer.service.HospitalIntentService
import com.renterex.contractiontimer.util.NotificationChannels
import com.renterex.contractiontimer.util.RxBus
import com.renterex.contractiontimer.scheduler.SchedulerProvider
import com.google.android.gms.ads.MobileAds
import com.google.firebase.auth.FirebaseAuth

class ContractionTimerApplication : androidx.multidex.MultiDexApplication() {

  companion object {
    /**
     * Works from any context of this app, because it always goes through the application context.
     * It throws ClassCastException if the running application is a different class.
     */
    fun getInstance(context: Context): ContractionTimerApplication {
      return context.applicationContext as ContractionTimerApplication
    }
  }

  /**
   * Stays null until the first getAppComponent call builds it.
   */
  private var appComponent: AppComponent? = null

  /**
   * Synchronized so that a first call from the computation thread (logUserProperties) and one from
   * the main thread cannot build two components.
   */
  @Synchronized
  fun getAppComponent(): AppComponent {
    if (appComponent == null) {
      appComponent = AppComponentImpl.builder().setAppModule(ApplicationModule(this)).build()
    }
    return appComponent as AppComponent
  }

  fun logUserProperties() {

    // Nothing waits for this Completable. The subscribe call passes no error consumer, so a
    // failure in the action is not handled here.
    io.reactivex.Completable.fromAction(
      io.reactivex.functions.Action {
        val analytics = getAppComponent().analytics
        val preferences = getAppComponent().preferences
        analytics.setUserProperty(
          "ADS",
          preferences.shouldShowAdvertisements().toString()
        )
        analytics.setUserProperty(
          "HOSPITAL_NOTIFICATION",
          preferences.shouldShowHospitalNotification().toString()
        )
        analytics.setUserProperty(
          "RATE_AFTER_CONTRACTION",
          preferences.shouldRateIntensity().toString()
        )
        // True only while a Firebase user is signed in.
        analytics.setUserProperty(
          "IS_SHARING",
          (FirebaseAuth.getInstance().currentUser != null).toString()
        )
        analytics.setUserProperty("THEME", preferences.selectedTheme.name)
      }
    )
        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
        .subscribe()
  }

  override fun onCreate() {
    super.onCreate()
    // Inside the analyzer process none of the setup below runs.
    if (com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess(this)) {
      return
    }

    MobileAds.initialize(
      this,
      "ca-app-pub-0000000000000000~0000000000"
    )

    NotificationChannels.createChannels(this)
    logUserProperties()

    // The preference is read when each event arrives, so toggling it takes effect without
    // resubscribing. The subscription is never disposed.
    RxBus.holder.events()
        .ofType(CallHospitalEvent::class.java)
        .compose(SchedulerProvider.create())
        .subscribe(
          io.reactivex.functions.Consumer<CallHospitalEvent> {
            if (getAppComponent().preferences.shouldShowHospitalNotification()) {
              HospitalIntentService.showNotification(this)
            }
          },
          ErrorLogger
        )

  }

  /**
   * Under the Rx contract an error ends the bus subscription, so this runs at most once.
   */
  object ErrorLogger : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(it: Throwable) {
      timber.log.Timber.e(it, "Failed to spawn call hospital notification")
    }
  }
}

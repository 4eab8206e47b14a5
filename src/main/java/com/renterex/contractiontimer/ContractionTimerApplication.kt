package com.renterex.contractiontimer

import android.content.Context
import com.renterex.contractiontimer.di.AppComponentImpl
import com.renterex.contractiontimer.di.AppDependencies
import com.renterex.contractiontimer.di2.ApplicationModule
import com.renterex.contractiontimer.data.model.CallHospitalEvent
import com.renterex.contractiontimer.service.HospitalIntentService
import com.renterex.contractiontimer.util.NotificationChannels
import com.renterex.contractiontimer.util.RxBus
import com.renterex.contractiontimer.scheduler.SchedulerProvider
import com.google.android.gms.ads.i_2
import com.google.firebase.auth.FirebaseAuth

class ContractionTimerApplication : b.o.b_2() {

  companion object {
    /**
     * Throws ClassCastException if the application context is not a ContractionTimerApplication.
     */
    fun getInstance(context: Context): ContractionTimerApplication {
      return context.applicationContext as ContractionTimerApplication
    }
  }

  private var appComponent: AppDependencies? = null

  /**
   * Built on the first call and cached, so every later caller gets the same dependency graph.
   */
  fun getAppComponent(): AppDependencies {
    if (appComponent == null) {
      appComponent = AppComponentImpl.builder().setAppModule(ApplicationModule(this)).build()
    }
    return appComponent as AppDependencies
  }

  fun logUserProperties() {

    f.a.b_2.b(
      f.a.c0.a_2 {
        val analytics = getAppComponent().getAnalytics()
        val preferences = getAppComponent().getPreferences()
        analytics.a(
          "ADS",
          preferences.shouldShowAdvertisements().toString()
        )
        analytics.a(
          "HOSPITAL_NOTIFICATION",
          preferences.shouldShowHospitalNotification().toString()
        )
        analytics.a(
          "RATE_AFTER_CONTRACTION",
          preferences.shouldRateIntensity().toString()
        )
        analytics.a(
          "IS_SHARING",
          (FirebaseAuth.getInstance().a() != null).toString()
        )
        analytics.a("THEME", preferences.getSelectedTheme().name)
      }
    )
        .b(f.a.f0.a_2.b())
        .a()
  }

  override fun onCreate() {
    super.onCreate()
    // When this check returns true, startup stops here: no ad setup, channels, analytics or
    // hospital listener.
    if (c.d.a.a_2.a(this)) {
      return
    }

    i_2.a(
      this,
      "ca-app-pub-0000000000000000~0000000000"
    )

    // Channels are created before the hospital listener below is subscribed.
    NotificationChannels.createChannels(this)
    logUserProperties()

    RxBus.holder.events()
        .a(CallHospitalEvent::class.java)
        .a(SchedulerProvider.create())
        .a(
          f.a.c0.d_2<CallHospitalEvent> {
            // The preference is read on every event, so changing it takes effect without a
            // restart.
            if (getAppComponent().getPreferences().shouldShowHospitalNotification()) {
              HospitalIntentService.start(this)
            }
          },
          ErrorLogger
        )

  }

  /**
   * Errors are only logged, with a fixed message.
   */
  object ErrorLogger : f.a.c0.d_2<Throwable> {
    override fun a(it: Throwable?) {
      k.a.a_2.a(it, "Failed to spawn call hospital notification")
    }
  }
}

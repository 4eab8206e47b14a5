/*
 * Supplies application-wide objects, all derived from the one Application passed to the
 * constructor. Each provider method builds or looks up its object on every call, and this class
 * caches no results.
 */
package com.renterex.contractiontimer.di2

import android.app.Application
import android.content.Context
import androidx.room.Room
import com.renterex.contractiontimer.data.local.ContractionDatabase
import com.renterex.contractiontimer.data.local.Preferences
import com.renterex.contractiontimer.util.SummaryTextProvider
import com.google.android.gms.wearable.DataClient
import com.google.android.gms.wearable.Wearable
import com.google.firebase.analytics.FirebaseAnalytics

class ApplicationModule(private val mApplication: Application) {

  fun provideFirebaseAnalytics(): FirebaseAnalytics {
    return FirebaseAnalytics.getInstance(mApplication)
  }

  fun provideApplication(): Application {
    return mApplication
  }

  /**
   * The Application itself serves as the Context, so callers get the app-wide context rather than
   * an activity's.
   */
  fun provideContext(): Context {
    return mApplication
  }

  fun provideDataClient(): DataClient {
    return Wearable.getDataClient(mApplication)
  }

  /**
   * Each call builds a new Room database instance over the same file, named contractions-db.
   */
  fun provideDatabase(): ContractionDatabase {
    return Room.databaseBuilder(mApplication, ContractionDatabase::class.java, "contractions-db")
            .build()
  }

  fun providePreferences(): Preferences {
    return Preferences(mApplication)
  }

  fun provideSummaryTextProvider(): SummaryTextProvider {
    return SummaryTextProvider(mApplication)
  }
}

/*
 * Supplies the FirebaseAnalytics object from ApplicationModule.provideFirebaseAnalytics, calling
 * the module anew on every get() without caching.
 */
package com.renterex.contractiontimer.di2;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
  private final ApplicationModule module;

  public FirebaseAnalyticsFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public FirebaseAnalytics get() {
    // A null result from the module turns into a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideFirebaseAnalytics(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create only wraps the module; the module is not called until get().
   */
  public static Factory<FirebaseAnalytics> create(ApplicationModule module) {
    return new FirebaseAnalyticsFactory(module);
  }
}

package com.renterex.contractiontimer.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the g_2 value returned by provideDataClient. Nothing is cached here, so every get()
 * calls the module again.
 */
public final class WearableClientFactory implements Factory<com.google.android.gms.wearable.g_2> {
  private final ApplicationModule module;

  public WearableClientFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public com.google.android.gms.wearable.g_2 get() {
    // A null from the module fails here with NullPointerException.
    return Preconditions.checkNotNull(module.provideDataClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<com.google.android.gms.wearable.g_2> create(ApplicationModule module) {
    return new WearableClientFactory(module);
  }
}

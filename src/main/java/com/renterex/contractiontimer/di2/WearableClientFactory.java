package com.renterex.contractiontimer.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the DataClient returned by provideDataClient. Nothing is cached here, so every get()
 * calls the module again.
 */
public final class WearableClientFactory implements Factory<com.google.android.gms.wearable.DataClient> {
  private final ApplicationModule module;

  public WearableClientFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public com.google.android.gms.wearable.DataClient get() {
    // A null from the module fails here with NullPointerException.
    return Preconditions.checkNotNull(module.provideDataClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<com.google.android.gms.wearable.DataClient> create(ApplicationModule module) {
    return new WearableClientFactory(module);
  }
}

package com.renterex.contractiontimer.data;

import com.renterex.contractiontimer.data.local.ContractionDatabase;
import com.renterex.contractiontimer.data.local.Preferences;
import com.google.android.gms.wearable.DataClient;

/**
 * Builds a new ContractionSynchronizer on every get(). Nothing is cached here, so a caller that
 * wants one shared instance must keep the result.
 */
public final class ContractionRepositoryFactory implements dagger.internal.Factory<ContractionSynchronizer> {
  private final javax.inject.Provider<ContractionDatabase> daoProvider2;

  private final javax.inject.Provider<Preferences> daoProvider3;

  private final javax.inject.Provider<DataClient> wearableProvider;

  public ContractionRepositoryFactory(javax.inject.Provider<ContractionDatabase> daoProvider2,
      javax.inject.Provider<Preferences> daoProvider3, javax.inject.Provider<DataClient> wearableProvider) {
    this.daoProvider2 = daoProvider2;
    this.daoProvider3 = daoProvider3;
    this.wearableProvider = wearableProvider;
  }

  @Override
  public ContractionSynchronizer get() {
    // Argument order must match the ContractionSynchronizer constructor: database, then
    // preferences, then wearable.
    return new ContractionSynchronizer(daoProvider2.get(), daoProvider3.get(), wearableProvider.get());
  }

  public static dagger.internal.Factory<ContractionSynchronizer> create(
      javax.inject.Provider<ContractionDatabase> daoProvider2, javax.inject.Provider<Preferences> daoProvider3,
      javax.inject.Provider<DataClient> wearableProvider) {
    return new ContractionRepositoryFactory(daoProvider2, daoProvider3, wearableProvider);
  }
}

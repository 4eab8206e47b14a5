/*
 * Builds a ContractionSynchronizer from three injected providers: the contraction database, the
 * preferences store and the wearable DataClient. Each call to get asks every provider for a value
 * and passes the three to the constructor, so this class keeps no instance of its own; whether the
 * providers hand back shared objects is up to them. create is a static shortcut to the
 * constructor.
 */
package com.renterex.contractiontimer.data;

import com.renterex.contractiontimer.data.local.ContractionDatabase;
import com.renterex.contractiontimer.data.local.Preferences;
import com.google.android.gms.wearable.DataClient;

public final class ContractionRepositoryFactory implements dagger.internal.Factory<ContractionSynchronizer> {
  private final javax.inject.Provider<ContractionDatabase> databaseProvider;

  private final javax.inject.Provider<Preferences> preferencesProvider;

  private final javax.inject.Provider<DataClient> wearableProvider;

  public ContractionRepositoryFactory(javax.inject.Provider<ContractionDatabase> databaseProvider,
      javax.inject.Provider<Preferences> preferencesProvider, javax.inject.Provider<DataClient> wearableProvider) {
    this.databaseProvider = databaseProvider;
    this.preferencesProvider = preferencesProvider;
    this.wearableProvider = wearableProvider;
  }

  @Override
  public ContractionSynchronizer get() {
    // The arguments must stay in the constructor's parameter order: database, preferences, then
    // wearable client.
    return new ContractionSynchronizer(databaseProvider.get(), preferencesProvider.get(), wearableProvider.get());
  }

  public static dagger.internal.Factory<ContractionSynchronizer> create(
      javax.inject.Provider<ContractionDatabase> databaseProvider, javax.inject.Provider<Preferences> preferencesProvider,
      javax.inject.Provider<DataClient> wearableProvider) {
    return new ContractionRepositoryFactory(databaseProvider, preferencesProvider, wearableProvider);
  }
}

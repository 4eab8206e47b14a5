package com.renterex.contractiontimer.data;

import com.renterex.contractiontimer.data.local.ContractionDatabase;
import com.renterex.contractiontimer.data.local.Preferences;
import com.google.android.gms.wearable.g_2;

/**
 * Builds a new ContractionSynchronizer on every get(). Nothing is cached here, so a caller that
 * wants one shared instance must keep the result.
 */
public final class ContractionRepositoryFactory implements d.c.b_2<ContractionSynchronizer> {
  private final g.a.a_2<ContractionDatabase> daoProvider2;

  private final g.a.a_2<Preferences> daoProvider3;

  private final g.a.a_2<g_2> wearableProvider;

  public ContractionRepositoryFactory(g.a.a_2<ContractionDatabase> daoProvider2,
      g.a.a_2<Preferences> daoProvider3, g.a.a_2<g_2> wearableProvider) {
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

  public static d.c.b_2<ContractionSynchronizer> create(
      g.a.a_2<ContractionDatabase> daoProvider2, g.a.a_2<Preferences> daoProvider3,
      g.a.a_2<g_2> wearableProvider) {
    return new ContractionRepositoryFactory(daoProvider2, daoProvider3, wearableProvider);
  }
}

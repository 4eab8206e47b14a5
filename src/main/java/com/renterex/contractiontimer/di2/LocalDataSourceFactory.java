package com.renterex.contractiontimer.di2;

import com.renterex.contractiontimer.data.local.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies Preferences from provideContractionRepository. Nothing is cached here, so every get()
 * calls the module again.
 */
public final class LocalDataSourceFactory implements Factory<Preferences> {
  private final ApplicationModule module;

  public LocalDataSourceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Preferences get() {
    // A null from the module fails here with NullPointerException.
    return Preconditions.checkNotNull(module.provideContractionRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Preferences> create(ApplicationModule module) {
    return new LocalDataSourceFactory(module);
  }
}

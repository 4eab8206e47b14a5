/*
 * Supplies the ContractionDatabase returned by ApplicationModule.provideDatabase; each get() calls
 * the module, so whether callers share one database depends on what the module returns.
 */
package com.renterex.contractiontimer.di2;

import com.renterex.contractiontimer.data.local.ContractionDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContractionDatabaseFactory implements Factory<ContractionDatabase> {
  private final ApplicationModule module;

  public ContractionDatabaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ContractionDatabase get() {
    // A null database is rejected here with a NullPointerException and never reaches callers.
    return Preconditions.checkNotNull(module.provideDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ContractionDatabase> create(ApplicationModule module) {
    return new ContractionDatabaseFactory(module);
  }
}

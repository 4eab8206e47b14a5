/*
 * Adapts ApplicationModule's summary text method to the Factory interface, so the injection graph
 * can obtain a SummaryTextProvider by calling get(). Both the constructor and the static create
 * shortcut store the module, which every later call uses.
 */
package com.renterex.contractiontimer.di2;

import com.renterex.contractiontimer.util.SummaryTextProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies SummaryTextProvider from provideSummaryTextProvider. Nothing is cached here, so every get()
 * calls the module again.
 */
public final class SummaryTextProviderFactory implements Factory<SummaryTextProvider> {
  private final ApplicationModule module;

  public SummaryTextProviderFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SummaryTextProvider get() {
    // A null from the module fails here with NullPointerException.
    return Preconditions.checkNotNull(module.provideSummaryTextProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SummaryTextProvider> create(ApplicationModule module) {
    return new SummaryTextProviderFactory(module);
  }
}

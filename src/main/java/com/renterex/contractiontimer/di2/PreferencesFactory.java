/*
 * Adapts ApplicationModule's preferences method to the Factory interface, so the injection graph
 * can obtain Preferences by calling get(). The module passed to the constructor, or to the static
 * create shortcut, is kept for every later call.
 */
package com.renterex.contractiontimer.di2;

import com.renterex.contractiontimer.data.local.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies Preferences from providePreferences. Nothing is cached here, so every get()
 * calls the module again.
 */
public final class PreferencesFactory implements Factory<Preferences> {
  private final ApplicationModule module;

  public PreferencesFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Preferences get() {
    // A null from the module fails here with NullPointerException.
    return Preconditions.checkNotNull(module.providePreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Preferences> create(ApplicationModule module) {
    return new PreferencesFactory(module);
  }
}

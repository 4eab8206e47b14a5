/*
 * Sets the three injected fields of a settings fragment that was built elsewhere. injectMembers
 * first rejects null, then reads analytics, the presenter and the preferences in that order. Each
 * call asks the providers again, so injecting the same fragment twice may replace those fields
 * with new objects unless the providers reuse them.
 */
package com.renterex.contractiontimer.features.settings;

import com.renterex.contractiontimer.data.local.Preferences;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills SettingsFragment's analytics, presenter and preferences, one get() per provider on every
 * injection.
 */
public final class SettingsFragmentInjector implements MembersInjector<SettingsFragment> {
  private final Provider<FirebaseAnalytics> analyticsProvider;

  private final Provider<SettingsPresenter> presenterProvider;

  private final Provider<Preferences> preferencesProvider;

  public SettingsFragmentInjector(Provider<FirebaseAnalytics> analyticsProvider,
      Provider<SettingsPresenter> presenterProvider, Provider<Preferences> preferencesProvider) {
    this.analyticsProvider = analyticsProvider;
    this.presenterProvider = presenterProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<FirebaseAnalytics> analyticsProvider, Provider<SettingsPresenter> presenterProvider,
      Provider<Preferences> preferencesProvider) {
    return new SettingsFragmentInjector(analyticsProvider, presenterProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // This check runs before any provider, so a null fragment triggers no provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analytics = analyticsProvider.get();
    instance.mPresenter = presenterProvider.get();
    instance.mPrefs = preferencesProvider.get();
  }
}

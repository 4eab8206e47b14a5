/*
 * Fills the injected fields of a MainActivity that already exists, reading each value from a
 * Provider held since construction. Every injectMembers call asks all four providers again, so
 * calling it twice overwrites the fields with fresh results.
 */
package com.renterex.contractiontimer.features.main;

import com.renterex.contractiontimer.data.local.Preferences;
import com.renterex.contractiontimer.util.SummaryTextProvider;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private final Provider<MainPresenter> presenterProvider;

  private final Provider<FirebaseAnalytics> analyticsProvider;

  private final Provider<Preferences> databaseProvider;

  private final Provider<SummaryTextProvider> preferencesProvider;

  public MainActivityMembersInjector(Provider<MainPresenter> presenterProvider,
      Provider<FirebaseAnalytics> analyticsProvider,
      Provider<Preferences> databaseProvider,
      Provider<SummaryTextProvider> preferencesProvider) {
    this.presenterProvider = presenterProvider;
    this.analyticsProvider = analyticsProvider;
    this.databaseProvider = databaseProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<MainPresenter> presenterProvider,
      Provider<FirebaseAnalytics> analyticsProvider, Provider<Preferences> databaseProvider,
      Provider<SummaryTextProvider> preferencesProvider) {
    return new MainActivityMembersInjector(presenterProvider, analyticsProvider, databaseProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null activity is refused before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments run in this order, so a failure in a later provider leaves the earlier fields
    // set. databaseProvider fills preferences with the Preferences, and preferencesProvider fills
    // summaryGenerator with the SummaryTextProvider.
    instance.presenter = presenterProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.preferences = databaseProvider.get();
    instance.summaryGenerator = preferencesProvider.get();
  }
}

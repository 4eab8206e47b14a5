/*
 * Fills the injected fields of a ContractionsFragment that already exists, taking each value from
 * its own Provider. The four providers are fixed at construction and read again on each
 * injectMembers call, so injecting the same fragment twice replaces all four fields with whatever
 * the providers return then. mainPresenterProvider supplies the ContractionAdapter and
 * databaseProvider supplies the Preferences.
 */
package com.renterex.contractiontimer.features.contractions;

import com.renterex.contractiontimer.data.local.Preferences;
import com.renterex.contractiontimer.features.main.ContractionAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ContractionsFragmentMembersInjector implements MembersInjector<ContractionsFragment> {
  private final Provider<FirebaseAnalytics> analyticsProvider;

  private final Provider<ContractionAdapter> mainPresenterProvider;

  private final Provider<ContractionsPresenter> presenterProvider;

  private final Provider<Preferences> databaseProvider;

  public ContractionsFragmentMembersInjector(
      Provider<FirebaseAnalytics> analyticsProvider,
      Provider<ContractionAdapter> mainPresenterProvider,
      Provider<ContractionsPresenter> presenterProvider,
      Provider<Preferences> databaseProvider) {
    this.analyticsProvider = analyticsProvider;
    this.mainPresenterProvider = mainPresenterProvider;
    this.presenterProvider = presenterProvider;
    this.databaseProvider = databaseProvider;
  }

  public static MembersInjector<ContractionsFragment> create(Provider<FirebaseAnalytics> analyticsProvider,
      Provider<ContractionAdapter> mainPresenterProvider,
      Provider<ContractionsPresenter> presenterProvider,
      Provider<Preferences> databaseProvider) {
    return new ContractionsFragmentMembersInjector(analyticsProvider, mainPresenterProvider, presenterProvider, databaseProvider);
  }

  @Override
  public void injectMembers(ContractionsFragment instance) {
    // Rejects null up front, so no provider is read for a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order; if a provider throws, the fields before it stay set and the
    // ones after it keep their old values.
    instance.analytics = analyticsProvider.get();
    instance.contractionsAdapter = mainPresenterProvider.get();
    instance.presenter = presenterProvider.get();
    instance.prefs = databaseProvider.get();
  }
}

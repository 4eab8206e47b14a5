/*
 * Builds a new ContractionsPresenter on each get(). The constructor receives the
 * ContractionSynchronizer from preferencesProvider and the Preferences from databaseProvider, and
 * membersInjector then fills any injected fields of the new object before it is returned.
 */
package com.renterex.contractiontimer.features.contractions;

import com.renterex.contractiontimer.data.ContractionSynchronizer;
import com.renterex.contractiontimer.data.local.Preferences;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class ContractionsPresenterFactory implements Factory<ContractionsPresenter> {
  private final MembersInjector<ContractionsPresenter> membersInjector;

  private final Provider<ContractionSynchronizer> preferencesProvider;

  private final Provider<Preferences> databaseProvider;

  public ContractionsPresenterFactory(MembersInjector<ContractionsPresenter> membersInjector,
      Provider<ContractionSynchronizer> preferencesProvider,
      Provider<Preferences> databaseProvider) {
    this.membersInjector = membersInjector;
    this.preferencesProvider = preferencesProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ContractionsPresenter get() {
    // Both constructor arguments are resolved first, synchronizer then preferences; member
    // injection runs only on the fully built presenter, and MembersInjectors.injectMembers returns
    // that same instance.
    return MembersInjectors.injectMembers(membersInjector, new ContractionsPresenter(preferencesProvider.get(), databaseProvider.get()));
  }

  public static Factory<ContractionsPresenter> create(MembersInjector<ContractionsPresenter> membersInjector,
      Provider<ContractionSynchronizer> preferencesProvider,
      Provider<Preferences> databaseProvider) {
    return new ContractionsPresenterFactory(membersInjector, preferencesProvider, databaseProvider);
  }
}

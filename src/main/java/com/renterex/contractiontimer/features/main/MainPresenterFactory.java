/*
 * Builds a new MainPresenter on every get(), passing the Preferences and the
 * ContractionSynchronizer to its constructor and then running membersInjector on the result before
 * returning it. No instance is cached, so two calls give two presenters.
 */
package com.renterex.contractiontimer.features.main;

import com.renterex.contractiontimer.data.ContractionSynchronizer;
import com.renterex.contractiontimer.data.local.Preferences;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class MainPresenterFactory implements Factory<MainPresenter> {
  private final MembersInjector<MainPresenter> membersInjector;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<ContractionSynchronizer> dataManagerProvider;

  public MainPresenterFactory(MembersInjector<MainPresenter> membersInjector,
      Provider<Preferences> preferencesProvider,
      Provider<ContractionSynchronizer> dataManagerProvider) {
    this.membersInjector = membersInjector;
    this.preferencesProvider = preferencesProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public MainPresenter get() {
    // Argument order matters here: Preferences comes first and the synchronizer second, the
    // reverse of the ContractionsPresenter constructor.
    return MembersInjectors.injectMembers(membersInjector, new MainPresenter(preferencesProvider.get(), dataManagerProvider.get()));
  }

  /**
   * create only stores the three arguments; no provider is read until get().
   */
  public static Factory<MainPresenter> create(MembersInjector<MainPresenter> membersInjector,
      Provider<Preferences> preferencesProvider,
      Provider<ContractionSynchronizer> dataManagerProvider) {
    return new MainPresenterFactory(membersInjector, preferencesProvider, dataManagerProvider);
  }
}

/*
 * Supplies summary presenters to the injection graph. get() reads the synchronizer provider before
 * the preferences provider and passes both to the constructor in that order. The members injector
 * then fills any injected fields on the finished object, which is the instance returned. No
 * instance is kept, so each call builds a fresh presenter.
 */
package com.renterex.contractiontimer.features.summary;

import com.renterex.contractiontimer.data.ContractionSynchronizer;
import com.renterex.contractiontimer.data.local.Preferences;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Builds a new SummaryPresenter on each get(), then runs member injection on it.
 */
public final class SummaryPresenterFactory implements Factory<SummaryPresenter> {
  private final MembersInjector<SummaryPresenter> membersInjector;

  /**
   * Supplies the ContractionSynchronizer that becomes the first constructor argument.
   */
  private final Provider<ContractionSynchronizer> dataManagerProvider;

  private final Provider<Preferences> preferencesProvider;

  public SummaryPresenterFactory(MembersInjector<SummaryPresenter> membersInjector,
      Provider<ContractionSynchronizer> dataManagerProvider,
      Provider<Preferences> preferencesProvider) {
    this.membersInjector = membersInjector;
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SummaryPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new SummaryPresenter(dataManagerProvider.get(), preferencesProvider.get()));
  }

  public static Factory<SummaryPresenter> create(MembersInjector<SummaryPresenter> membersInjector,
      Provider<ContractionSynchronizer> dataManagerProvider,
      Provider<Preferences> preferencesProvider) {
    return new SummaryPresenterFactory(membersInjector, dataManagerProvider, preferencesProvider);
  }
}

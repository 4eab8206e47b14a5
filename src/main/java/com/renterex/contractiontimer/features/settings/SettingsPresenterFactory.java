/*
 * Supplies settings presenters to the injection graph. get() fetches the synchronizer and then the
 * preferences, and passes them to the constructor in that order. It then runs the members injector
 * on the result before returning it. Any injected fields of the presenter are therefore set only
 * after its constructor has finished.
 */
package com.renterex.contractiontimer.features.settings;

import com.renterex.contractiontimer.data.ContractionSynchronizer;
import com.renterex.contractiontimer.data.local.Preferences;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Builds a new SettingsPresenter on each get(), then runs member injection on it.
 */
public final class SettingsPresenterFactory implements Factory<SettingsPresenter> {
  private final MembersInjector<SettingsPresenter> membersInjector;

  /**
   * Supplies the ContractionSynchronizer that becomes the first constructor argument.
   */
  private final Provider<ContractionSynchronizer> dataManagerProvider;

  private final Provider<Preferences> preferencesProvider;

  public SettingsPresenterFactory(MembersInjector<SettingsPresenter> membersInjector,
      Provider<ContractionSynchronizer> dataManagerProvider,
      Provider<Preferences> preferencesProvider) {
    this.membersInjector = membersInjector;
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SettingsPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new SettingsPresenter(dataManagerProvider.get(), preferencesProvider.get()));
  }

  public static Factory<SettingsPresenter> create(MembersInjector<SettingsPresenter> membersInjector,
      Provider<ContractionSynchronizer> dataManagerProvider,
      Provider<Preferences> preferencesProvider) {
    return new SettingsPresenterFactory(membersInjector, dataManagerProvider, preferencesProvider);
  }
}

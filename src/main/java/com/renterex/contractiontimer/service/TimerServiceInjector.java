/*
 * Assigns the data manager field of a timer intent service once the service exists. injectMembers
 * throws on null before the provider is called. Otherwise it stores a freshly requested
 * ContractionSynchronizer, so sharing between services depends on the provider. create is a static
 * equivalent of the constructor.
 */
package com.renterex.contractiontimer.service;

import com.renterex.contractiontimer.data.ContractionSynchronizer;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills TimerIntentService's data manager from its provider on every injection.
 */
public final class TimerServiceInjector implements MembersInjector<TimerIntentService> {
  private final Provider<ContractionSynchronizer> dataManagerProvider;

  public TimerServiceInjector(Provider<ContractionSynchronizer> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<TimerIntentService> create(
      Provider<ContractionSynchronizer> dataManagerProvider) {
    return new TimerServiceInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(TimerIntentService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mDataManager = dataManagerProvider.get();
  }
}

/*
 * Assigns the preferences field of a hospital intent service after the service exists.
 * injectMembers rejects null before touching the provider. It then stores whatever the provider
 * returns, and asks again on every injection rather than caching. create is a static equivalent of
 * the constructor.
 */
package com.renterex.contractiontimer.service;

import com.renterex.contractiontimer.data.local.Preferences;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills HospitalIntentService's preferences from its provider on every injection.
 */
public final class HospitalServiceInjector implements MembersInjector<HospitalIntentService> {
  private final Provider<Preferences> preferencesProvider;

  public HospitalServiceInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<HospitalIntentService> create(
      Provider<Preferences> preferencesProvider) {
    return new HospitalServiceInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(HospitalIntentService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPreferences = preferencesProvider.get();
  }
}

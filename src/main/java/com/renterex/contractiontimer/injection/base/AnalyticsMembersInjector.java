/*
 * Sets a BaseFragment's analytics field from the given provider, calling get() once per injection
 * and rejecting a null fragment with NullPointerException.
 */
package com.renterex.contractiontimer.injection.base;

import com.google.firebase.analytics.FirebaseAnalytics;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class AnalyticsMembersInjector implements MembersInjector<BaseFragment> {

  private final Provider<FirebaseAnalytics> analyticsProvider;

  public AnalyticsMembersInjector(Provider<FirebaseAnalytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider<FirebaseAnalytics> analyticsProvider) {
    return new AnalyticsMembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      (instance).analytics = analyticsProvider.get();
    }
  }
}

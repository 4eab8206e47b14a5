/*
 * Sets the four injected fields of a summary fragment that was built elsewhere. injectMembers
 * rejects null first, then reads analytics, the presenter, the preferences and the summary text
 * provider in that order. Each injection asks every provider again, so whether fragments share
 * these objects depends only on the providers given to the constructor or to create.
 */
package com.renterex.contractiontimer.features.summary;

import com.renterex.contractiontimer.data.local.Preferences;
import com.renterex.contractiontimer.util.SummaryTextProvider;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills SummaryFragment's analytics, presenter, preferences and summary generator, one get() per
 * provider on every injection.
 */
public final class SummaryFragmentInjector implements MembersInjector<SummaryFragment> {
  private final Provider<FirebaseAnalytics> analyticsProvider;

  private final Provider<SummaryPresenter> presenterProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Supplies the SummaryTextProvider that is stored in mSummaryGenerator.
   */
  private final Provider<SummaryTextProvider> summaryGeneratorProvider;

  public SummaryFragmentInjector(Provider<FirebaseAnalytics> analyticsProvider,
      Provider<SummaryPresenter> presenterProvider, Provider<Preferences> preferencesProvider,
      Provider<SummaryTextProvider> summaryGeneratorProvider) {
    this.analyticsProvider = analyticsProvider;
    this.presenterProvider = presenterProvider;
    this.preferencesProvider = preferencesProvider;
    this.summaryGeneratorProvider = summaryGeneratorProvider;
  }

  public static MembersInjector<SummaryFragment> create(
      Provider<FirebaseAnalytics> analyticsProvider, Provider<SummaryPresenter> presenterProvider,
      Provider<Preferences> preferencesProvider,
      Provider<SummaryTextProvider> summaryGeneratorProvider) {
    return new SummaryFragmentInjector(analyticsProvider, presenterProvider, preferencesProvider,
        summaryGeneratorProvider);
  }

  @Override
  public void injectMembers(SummaryFragment instance) {
    // This check runs before any provider, so a null fragment triggers no provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analytics = analyticsProvider.get();
    instance.mPresenter = presenterProvider.get();
    instance.mPreferences = preferencesProvider.get();
    // Assigned last, so during injection the earlier fields are already set while this one is
    // still unset.
    instance.mSummaryGenerator = summaryGeneratorProvider.get();
  }
}

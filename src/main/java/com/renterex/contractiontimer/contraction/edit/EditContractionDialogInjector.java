/*
 * Assigns the presenter and analytics fields of an edit-contraction dialog after the dialog has
 * been constructed. A caller builds the injector once, through create or the constructor, and then
 * calls injectMembers on each dialog. The presenter is fetched first and analytics second. Every
 * call asks both providers again, so whether dialogs share one presenter depends only on the
 * provider passed in.
 */
package com.renterex.contractiontimer.contraction.edit;

import com.google.firebase.analytics.FirebaseAnalytics;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills an EditContractionDialog's presenter and analytics fields from their providers.
 */
public final class EditContractionDialogInjector implements MembersInjector<EditContractionDialog> {

  private final Provider<EditContractionPresenter> timerProvider;
  private final Provider<FirebaseAnalytics> analyticsProvider;

  public EditContractionDialogInjector(Provider<EditContractionPresenter> timerProvider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    this.timerProvider = timerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Static equivalent of the constructor; the injector keeps no other state.
   */
  public static MembersInjector<EditContractionDialog> create(
      Provider<EditContractionPresenter> timerProvider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    return new EditContractionDialogInjector(timerProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(EditContractionDialog instance) {
    // A null dialog is rejected before either provider is called, so no presenter or analytics
    // instance is obtained for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      (instance).presenter = timerProvider.get();
      (instance).analytics = analyticsProvider.get();
    }
  }
}

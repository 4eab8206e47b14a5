/*
 * Builds the application-wide object graph from one ApplicationModule. initialize wraps each
 * module factory in DoubleCheck, so every getter hands out one lazily created instance per
 * component. The synchronizer provider is built from the same database, preferences and data
 * client providers the getters use. A component can be obtained only through Builder, which
 * requires the module before build.
 */
package com.renterex.contractiontimer.di;

import com.renterex.contractiontimer.data.local.ContractionDatabase;
import com.renterex.contractiontimer.data.local.Preferences;
import com.renterex.contractiontimer.di2.ApplicationFactory;
import com.renterex.contractiontimer.di2.ApplicationModule;
import com.renterex.contractiontimer.di2.ContextFactory;
import com.renterex.contractiontimer.di2.ContractionDatabaseFactory;
import com.renterex.contractiontimer.di2.FirebaseAnalyticsFactory;
import com.renterex.contractiontimer.di2.PreferencesFactory;
import com.renterex.contractiontimer.di2.SummaryTextProviderFactory;
import com.renterex.contractiontimer.di2.WearableClientFactory;
import com.renterex.contractiontimer.data.ContractionRepositoryFactory;
import com.renterex.contractiontimer.data.ContractionSynchronizer;
import com.renterex.contractiontimer.util.SummaryTextProvider;
import com.google.firebase.analytics.FirebaseAnalytics;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppComponentImpl implements AppComponent {
	/**
	 * Each provider field is assigned once in initialize and from then on is only read by its
	 * matching getter.
	 */
	private Provider<ContractionDatabase> databaseProvider;
	private Provider<Preferences> daoProvider;
	private Provider<com.google.android.gms.wearable.DataClient> wearableProvider;
	private Provider<ContractionSynchronizer> repositoryProvider;
	private Provider<FirebaseAnalytics> analyticsProvider;
	private Provider<SummaryTextProvider> summaryGeneratorProvider;

	private AppComponentImpl(Builder builder) {
		initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	@SuppressWarnings("unchecked")
	private void initialize(final Builder builder) {
		// These factories are created but their results are not used.
		ContextFactory.create(builder.appModule);
		ApplicationFactory.create(builder.appModule);
		// DoubleCheck.provider defers creation to the first get() and returns that same object on
		// every later call, which makes each binding one per component.
		this.databaseProvider =
				DoubleCheck.provider(ContractionDatabaseFactory.create(builder.appModule));
		this.daoProvider = DoubleCheck.provider(PreferencesFactory.create(builder.appModule));
		Provider<com.google.android.gms.wearable.DataClient> wearableProvider = DoubleCheck.provider(
				WearableClientFactory.create(builder.appModule));
		this.wearableProvider = wearableProvider;
		// Must follow the three assignments above, because the factory receives the provider
		// objects as they stand at this call. Since those providers are the DoubleCheck-wrapped
		// ones, any database, preferences or data client the synchronizer takes from them is the
		// same instance the getters return.
		this.repositoryProvider = DoubleCheck.provider(
				ContractionRepositoryFactory.create(databaseProvider, daoProvider, wearableProvider));
		this.analyticsProvider =
				DoubleCheck.provider(FirebaseAnalyticsFactory.create(builder.appModule));
		this.summaryGeneratorProvider = DoubleCheck.provider(SummaryTextProviderFactory.create(builder.appModule));
	}

	@Override
	public ContractionDatabase getContractionDatabase() {
		// The first call creates the database through the module, and later calls reuse that
		// object.
		return databaseProvider.get();
	}

	@Override
	public Preferences getPreferences() {
		return daoProvider.get();
	}

	@Override
	public ContractionSynchronizer getDataManager() {
		return repositoryProvider.get();
	}

	@Override
	public FirebaseAnalytics getAnalytics() {
		return analyticsProvider.get();
	}

	@Override
	public SummaryTextProvider getSummaryTextProvider() {
		return summaryGeneratorProvider.get();
	}

	public static final class Builder {
		private ApplicationModule appModule;

		private Builder() {
		}

		/**
		 * Fails with IllegalStateException if setAppModule was never called, so no component can
		 * exist without a module.
		 */
		public AppComponent build() {
			if (appModule == null) {
				throw new IllegalStateException(ApplicationModule.class.getCanonicalName()
						+ " must be set");
			}
			return new AppComponentImpl(this);
		}

		public Builder setAppModule(com.renterex.contractiontimer.di2.ApplicationModule appModule) {
			// A null module is rejected here with a NullPointerException, before build is ever
			// reached.
			this.appModule = Preconditions.checkNotNull(appModule);
			return this;
		}
	}
}

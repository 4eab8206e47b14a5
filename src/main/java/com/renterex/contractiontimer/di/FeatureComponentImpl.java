/*
 * Builds the feature-level graph on top of an AppComponent and hands out subcomponents that inject
 * activities, services, fragments and a dialog. initialize first bridges the app component's
 * getters into local providers. It then builds presenter providers from those bridges with
 * DoubleCheck, so each presenter is created once and shared by every subcomponent of this
 * instance. Each create call returns a new inner subcomponent. Because the subcomponents are
 * non-static, they read the enclosing instance's provider fields to build their members injectors,
 * so the outer initialize has always run before any subcomponent exists.
 */
package com.renterex.contractiontimer.di;

import com.renterex.contractiontimer.data.local.ContractionDatabase;
import com.renterex.contractiontimer.data.local.Preferences;
import com.renterex.contractiontimer.di2.ActivityModule;
import com.renterex.contractiontimer.di2.FragmentModule;
import com.renterex.contractiontimer.di2.ServiceModule;
import com.renterex.contractiontimer.features.contractions.ContractionsFragment;
import com.renterex.contractiontimer.features.contractions.ContractionsFragmentMembersInjector;
import com.renterex.contractiontimer.features.contractions.ContractionsPresenter;
import com.renterex.contractiontimer.features.contractions.ContractionsPresenterFactory;
import com.renterex.contractiontimer.features.main.ContractionAdapter;
import com.renterex.contractiontimer.features.main.MainActivity;
import com.renterex.contractiontimer.features.main.MainActivityMembersInjector;
import com.renterex.contractiontimer.features.main.MainPresenter;
import com.renterex.contractiontimer.features.main.MainPresenterFactory;
import com.renterex.contractiontimer.features.main.ContractionAdapterFactory;
import com.renterex.contractiontimer.features.settings.SettingsFragment;
import com.renterex.contractiontimer.features.settings.SettingsFragmentInjector;
import com.renterex.contractiontimer.features.settings.SettingsPresenter;
import com.renterex.contractiontimer.features.settings.SettingsPresenterFactory;
import com.renterex.contractiontimer.features.summary.SummaryFragment;
import com.renterex.contractiontimer.features.summary.SummaryFragmentInjector;
import com.renterex.contractiontimer.features.summary.SummaryPresenter;
import com.renterex.contractiontimer.features.summary.SummaryPresenterFactory;
import com.renterex.contractiontimer.service.HospitalIntentService;
import com.renterex.contractiontimer.service.HospitalServiceInjector;
import com.renterex.contractiontimer.service.TimerIntentService;
import com.renterex.contractiontimer.service.TimerServiceInjector;
import com.renterex.contractiontimer.data.ContractionSynchronizer;
import com.renterex.contractiontimer.injection.base.AnalyticsMembersInjector;
import com.renterex.contractiontimer.injection.base.BaseActivity;
import com.renterex.contractiontimer.contraction.edit.EditContractionDialog;
import com.renterex.contractiontimer.contraction.edit.EditContractionPresenter;
import com.renterex.contractiontimer.contraction.edit.EditContractionPresenterFactory;
import com.renterex.contractiontimer.contraction.edit.EditContractionDialogInjector;
import com.renterex.contractiontimer.util.SummaryTextProvider;
import com.google.firebase.analytics.FirebaseAnalytics;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FeatureComponentImpl implements ComponentFactory {
	/**
	 * The bridge providers for preferences, synchronizer, analytics, summary text and database are
	 * not wrapped in DoubleCheck. Every get() calls the AppComponent getter again, so any caching
	 * comes from that component.
	 */
	private Provider<Preferences> daoProvider;
	private Provider<ContractionSynchronizer> repositoryProvider;
	/**
	 * The presenter providers are DoubleCheck-wrapped. For example, the MainPresenter created for
	 * one MainActivity injection is handed to the next one too, for as long as this component
	 * lives.
	 */
	private Provider<MainPresenter> mainPresenterProvider;
	private Provider<FirebaseAnalytics> analyticsProvider;
	private Provider<SummaryTextProvider> summaryGeneratorProvider;
	private Provider<ContractionsPresenter> contractionsPresenterProvider;
	private Provider<SummaryPresenter> summaryPresenterProvider;
	private Provider<SettingsPresenter> settingsPresenterProvider;
	private Provider<ContractionDatabase> databaseProvider;
	private Provider<EditContractionPresenter> editContractionPresenterProvider;

	private FeatureComponentImpl(Builder builder) {
		initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	@SuppressWarnings("unchecked")
	private void initialize(final Builder builder) {
		// These two bridges are assigned first because the presenter factories below take the
		// field values at the moment they are called. A provider still null at that point would be
		// captured as null.
		this.daoProvider = new DaoProvider(builder.appComponent);
		this.repositoryProvider = new ContractionRepositoryProvider(builder.appComponent);
		this.mainPresenterProvider =
				DoubleCheck.provider(MainPresenterFactory.create(MembersInjectors.noOp(), daoProvider, repositoryProvider));
		this.analyticsProvider = new AnalyticsProvider(builder.appComponent);
		this.summaryGeneratorProvider = new SummaryGeneratorProvider(builder.appComponent);
		this.contractionsPresenterProvider =
				DoubleCheck.provider(ContractionsPresenterFactory.create(MembersInjectors.noOp(), repositoryProvider, daoProvider));
		this.summaryPresenterProvider =
				DoubleCheck.provider(SummaryPresenterFactory.create(MembersInjectors.noOp(), repositoryProvider, daoProvider));
		this.settingsPresenterProvider =
				DoubleCheck.provider(SettingsPresenterFactory.create(MembersInjectors.noOp(), repositoryProvider, daoProvider));
		// Must come before editContractionPresenterProvider, which captures this reference.
		this.databaseProvider = new DatabaseProvider(builder.appComponent);
		this.editContractionPresenterProvider = DoubleCheck.provider(EditContractionPresenterFactory.create(
				MembersInjectors.noOp(), repositoryProvider, databaseProvider, daoProvider));
	}

	@Override
	public MainComponent createMainComponent(ActivityModule activityModule) {
		return new ActivityComponentImpl(activityModule);
	}

	@Override
	public ServiceComponent createServiceComponent(ServiceModule serviceModule) {
		return new ServiceComponentImpl(serviceModule);
	}

	@Override
	public FragmentComponent createFragmentComponent(FragmentModule fragmentModule) {
		return new FragmentComponentImpl(fragmentModule);
	}

	/**
	 * Requires an AppComponent before build. The component it holds is what every bridge provider
	 * delegates to.
	 */
	public static final class Builder {
		private AppComponent appComponent;

		private Builder() {
		}

		public ComponentFactory build() {
			// Throws IllegalStateException when setAppComponent was not called, so no bridge
			// provider is ever built around a null component.
			if (appComponent == null) {
				throw new IllegalStateException(AppComponent.class.getCanonicalName()
						+ " must be set");
			}
			return new FeatureComponentImpl(this);
		}

		public Builder setAppComponent(AppComponent appComponent) {
			// checkNotNull rejects a null component here, before build.
			this.appComponent = Preconditions.checkNotNull(appComponent);
			return this;
		}
	}

	private final class ActivityComponentImpl implements MainComponent {
		private ActivityComponentImpl(ActivityModule activityModule) {
			// The module is only null-checked. The injector below is built entirely from the
			// enclosing component's providers.
			Preconditions.checkNotNull(activityModule);
			initialize(activityModule);
		}

		@SuppressWarnings("unchecked")
		private void initialize(ActivityModule activityModule) {
			// MainActivity gets its presenter, analytics, preferences and summary text from the
			// enclosing component. The presenter is the shared DoubleCheck instance.
			this.mainActivityInjector =
					MainActivityMembersInjector.create(
							mainPresenterProvider,
							analyticsProvider,
							daoProvider,
							summaryGeneratorProvider);
		}

		private MembersInjector<MainActivity> mainActivityInjector;

		@Override
		public void inject(BaseActivity activity) {
			// A BaseActivity gets a no-op injector, so nothing is set on it. The overload is
			// chosen by the argument's static type, so a MainActivity passed as a BaseActivity
			// lands here and its fields stay unset.
			MembersInjectors.noOp().injectMembers(activity);
		}

		@Override
		public void inject(MainActivity activity) {
			mainActivityInjector.injectMembers(activity);
		}
	}

	private final class ServiceComponentImpl implements ServiceComponent {
		private ServiceComponentImpl(ServiceModule serviceModule) {
			Preconditions.checkNotNull(serviceModule);
			initialize(serviceModule);
		}

		@SuppressWarnings("unchecked")
		private void initialize(ServiceModule serviceModule) {
			// The timer service gets only the synchronizer, and the hospital service gets only the
			// preferences. Both bridges go back to the AppComponent on each get().
			this.timerServiceInjector = TimerServiceInjector.create(repositoryProvider);
			this.hospitalServiceInjector = HospitalServiceInjector.create(daoProvider);
		}

		private MembersInjector<TimerIntentService> timerServiceInjector;
		private MembersInjector<HospitalIntentService> hospitalServiceInjector;

		@Override
		public void inject(TimerIntentService service) {
			timerServiceInjector.injectMembers(service);
		}

		@Override
		public void inject(HospitalIntentService service) {
			hospitalServiceInjector.injectMembers(service);
		}
	}

	/**
	 * Each bridge class keeps the AppComponent reference and turns a null from its getter into a
	 * NullPointerException with a fixed message. A missing binding therefore fails at injection
	 * time rather than later in the caller.
	 */
	private static class AnalyticsProvider implements Provider<FirebaseAnalytics> {
		private final AppComponent appComponent;

		AnalyticsProvider(AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public FirebaseAnalytics get() {
			return Preconditions.checkNotNull(
					appComponent.getAnalytics(), "Cannot return null from a non-@Nullable component method");
		}
	}

	private static class ContractionRepositoryProvider
			implements Provider<ContractionSynchronizer> {
		private final AppComponent appComponent;

		ContractionRepositoryProvider(AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public ContractionSynchronizer get() {
			return Preconditions.checkNotNull(
					appComponent.getDataManager(), "Cannot return null from a non-@Nullable component method");
		}
	}

	private static class DaoProvider implements Provider<Preferences> {
		private final AppComponent appComponent;

		DaoProvider(AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public Preferences get() {
			return Preconditions.checkNotNull(
					appComponent.getPreferences(), "Cannot return null from a non-@Nullable component method");
		}
	}

	private static class DatabaseProvider implements Provider<ContractionDatabase> {
		private final AppComponent appComponent;

		DatabaseProvider(AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public ContractionDatabase get() {
			return Preconditions.checkNotNull(
					appComponent.getContractionDatabase(),
					"Cannot return null from a non-@Nullable component method");
		}
	}

	/**
	 * Same null contract, applied to the summary text provider.
	 */
	private static class SummaryGeneratorProvider implements Provider<SummaryTextProvider> {
		private final AppComponent appComponent;

		SummaryGeneratorProvider(AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public SummaryTextProvider get() {
			return Preconditions.checkNotNull(
					appComponent.getSummaryTextProvider(), "Cannot return null from a non-@Nullable component method");
		}
	}

	private final class FragmentComponentImpl implements FragmentComponent {
		private FragmentComponentImpl(FragmentModule fragmentModule) {
			Preconditions.checkNotNull(fragmentModule);
			initialize(fragmentModule);
		}

		@SuppressWarnings("unchecked")
		private void initialize(FragmentModule fragmentModule) {
			AnalyticsMembersInjector.create(analyticsProvider);
			// This provider is not DoubleCheck-wrapped, so this level adds no memoization; whether
			// each fragment gets its own adapter depends on the factory.
			this.contractionAdapterProvider =
					ContractionAdapterFactory.create(MembersInjectors.noOp());
			// Each fragment injector combines shared presenter providers with bridge providers.
			// The injectors belong to this subcomponent, but the presenters they supply are the
			// single component-wide instances.
			this.contractionsFragmentInjector =
					ContractionsFragmentMembersInjector.create(
							analyticsProvider,
							contractionAdapterProvider,
							contractionsPresenterProvider,
							daoProvider);
			this.summaryFragmentInjector =
					SummaryFragmentInjector.create(
							analyticsProvider,
							summaryPresenterProvider,
							daoProvider,
							summaryGeneratorProvider);
			this.settingsFragmentInjector =
					SettingsFragmentInjector.create(
							analyticsProvider,
							settingsPresenterProvider,
							daoProvider);
			// The dialog gets the edit presenter, whose provider was built with the database
			// bridge assigned just before it in the outer initialize.
			this.editContractionDialogInjector =
					EditContractionDialogInjector.create(editContractionPresenterProvider, analyticsProvider);
		}

		/**
		 * All injector fields are assigned once in initialize, which the constructor calls, so
		 * they are set before any inject call.
		 */
		private Provider<ContractionAdapter> contractionAdapterProvider;
		private MembersInjector<ContractionsFragment> contractionsFragmentInjector;
		private MembersInjector<SummaryFragment> summaryFragmentInjector;
		private MembersInjector<SettingsFragment> settingsFragmentInjector;
		private MembersInjector<EditContractionDialog> editContractionDialogInjector;

		@Override
		public void inject(ContractionsFragment fragment) {
			contractionsFragmentInjector.injectMembers(fragment);
		}

		@Override
		public void inject(SummaryFragment fragment) {
			summaryFragmentInjector.injectMembers(fragment);
		}

		@Override
		public void inject(SettingsFragment fragment) {
			settingsFragmentInjector.injectMembers(fragment);
		}

		@Override
		public void inject(EditContractionDialog dialog) {
			editContractionDialogInjector.injectMembers(dialog);
		}
	}
}

/*
 * Creates edit presenters for the injection graph. get() asks each provider for a synchronizer, a
 * database and preferences, and passes them to the presenter's constructor in that order. It then
 * hands the new object to the members injector for field injection. The providers are read again
 * on every call, so whether those three objects are shared is decided by the providers and not by
 * this factory.
 */
package com.renterex.contractiontimer.contraction.edit;

import com.renterex.contractiontimer.data.local.ContractionDatabase;
import com.renterex.contractiontimer.data.local.Preferences;
import com.renterex.contractiontimer.data.ContractionSynchronizer;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Builds a new EditContractionPresenter on every get(). Any reuse of one instance comes from a
 * wrapper such as DoubleCheck around this factory.
 */
public final class EditContractionPresenterFactory implements Factory<EditContractionPresenter> {

	/**
	 * Runs only after construction, so the presenter's injected fields are still unset while its
	 * constructor runs.
	 */
	private final MembersInjector<EditContractionPresenter> membersInjector;
	private final Provider<ContractionSynchronizer> repositoryProvider;
	private final Provider<ContractionDatabase> databaseProvider;
	/**
	 * Supplies the Preferences that become the third constructor argument.
	 */
	private final Provider<Preferences> daoProvider;

	public EditContractionPresenterFactory(MembersInjector<EditContractionPresenter> membersInjector,
			Provider<ContractionSynchronizer> repositoryProvider,
			Provider<ContractionDatabase> databaseProvider,
			Provider<Preferences> daoProvider) {
		this.membersInjector = membersInjector;
		this.repositoryProvider = repositoryProvider;
		this.databaseProvider = databaseProvider;
		this.daoProvider = daoProvider;
	}

	public static Factory<EditContractionPresenter> create(
			MembersInjector<EditContractionPresenter> membersInjector,
			Provider<ContractionSynchronizer> repositoryProvider,
			Provider<ContractionDatabase> databaseProvider,
			Provider<Preferences> daoProvider) {
		// Static equivalent of the constructor, with the arguments in the same order.
		return new EditContractionPresenterFactory(membersInjector, repositoryProvider, databaseProvider, daoProvider);
	}

	@Override
	public EditContractionPresenter get() {
		// The three constructor dependencies are fetched first. Member injection then runs on the
		// finished object, and that same object is returned.
		return MembersInjectors.injectMembers(
				membersInjector,
				new EditContractionPresenter(
						repositoryProvider.get(),
						databaseProvider.get(),
						daoProvider.get()));
	}
}

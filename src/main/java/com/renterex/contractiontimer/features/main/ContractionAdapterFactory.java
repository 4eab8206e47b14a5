/*
 * Lets the injection graph create ContractionAdapter, which has no constructor dependencies. get()
 * constructs the adapter with no arguments, passes it through the members injector and returns
 * that same instance. create is a static shortcut for the constructor.
 */
package com.renterex.contractiontimer.features.main;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Produces a new ContractionAdapter per get(). Its injected fields are filled only after the
 * no-argument constructor has run.
 */
public final class ContractionAdapterFactory implements Factory<ContractionAdapter> {
  private final MembersInjector<ContractionAdapter> membersInjector;

  public ContractionAdapterFactory(MembersInjector<ContractionAdapter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ContractionAdapter get() {
    return MembersInjectors.injectMembers(membersInjector, new ContractionAdapter());
  }

  public static Factory<ContractionAdapter> create(MembersInjector<ContractionAdapter> membersInjector) {
    return new ContractionAdapterFactory(membersInjector);
  }
}

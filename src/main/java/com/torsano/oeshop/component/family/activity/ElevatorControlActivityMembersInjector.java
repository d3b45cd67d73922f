/*
 * Gives an ElevatorControlActivity its app component through Dagger's members-injection interface,
 * fetching from the stored provider each time injectMembers runs.
 */
package com.torsano.oeshop.component.family.activity;

import com.torsano.oeshop.core.AppComponent;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ElevatorControlActivityMembersInjector implements MembersInjector<ElevatorControlActivity> {
  private final Provider<AppComponent> appComponentProvider;

  public ElevatorControlActivityMembersInjector(Provider<AppComponent> appComponentProvider) {
    // Enforced only when Java assertions are enabled.
    assert appComponentProvider != null;
    this.appComponentProvider = appComponentProvider;
  }

  public static MembersInjector<ElevatorControlActivity> create(
      Provider<AppComponent> appComponentProvider) {
    return new ElevatorControlActivityMembersInjector(appComponentProvider);
  }

  @Override
  public void injectMembers(ElevatorControlActivity instance) {
    // A null activity is refused before the provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider's scope decides whether repeat calls receive the same component.
    instance.appComponent = appComponentProvider.get();
  }
}

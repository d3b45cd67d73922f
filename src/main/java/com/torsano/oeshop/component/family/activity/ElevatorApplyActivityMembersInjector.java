/*
 * Assigns an ElevatorApplyActivity its elevator apply service and app component through Dagger's
 * members-injection interface. The static create and the constructor only keep the two providers;
 * the objects are fetched in injectMembers, the service first, then the component.
 */
package com.torsano.oeshop.component.family.activity;

import com.torsano.oeshop.api.ElevatorApplyService;
import com.torsano.oeshop.core.AppComponent;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ElevatorApplyActivityMembersInjector implements MembersInjector<ElevatorApplyActivity> {
  private final Provider<ElevatorApplyService> elevatorApiProvider;

  private final Provider<AppComponent> appComponentProvider;

  public ElevatorApplyActivityMembersInjector(
      Provider<ElevatorApplyService> elevatorApiProvider,
      Provider<AppComponent> appComponentProvider) {
    // These asserts take effect only when Java assertions are enabled.
    assert elevatorApiProvider != null;
    this.elevatorApiProvider = elevatorApiProvider;
    assert appComponentProvider != null;
    this.appComponentProvider = appComponentProvider;
  }

  public static MembersInjector<ElevatorApplyActivity> create(
      Provider<ElevatorApplyService> elevatorApiProvider,
      Provider<AppComponent> appComponentProvider) {
    return new ElevatorApplyActivityMembersInjector(elevatorApiProvider, appComponentProvider);
  }

  @Override
  public void injectMembers(ElevatorApplyActivity instance) {
    // A null activity is refused before either provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every injection, so the providers' scopes decide whether instances are shared.
    instance.elevatorApi = elevatorApiProvider.get();
    instance.appComponent = appComponentProvider.get();
  }
}

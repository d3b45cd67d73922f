/*
 * Fills the three injectable fields of a ComplaintActivity from providers handed in at
 * construction, so Dagger can give an activity it did not create a house data object, the app
 * component and the complaint service. The factory and the constructor only store the providers;
 * nothing is fetched until injectMembers runs.
 */
package com.torsano.oeshop.component.family.activity;

import com.torsano.oeshop.api.ComplaintService;
import com.torsano.oeshop.dao.HouseDao;
import com.torsano.oeshop.core.AppComponent;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ComplaintActivityMembersInjector implements MembersInjector<ComplaintActivity> {
  private final Provider<HouseDao> dataManagerProvider;

  private final Provider<AppComponent> appComponentProvider;

  private final Provider<ComplaintService> apiProvider;

  public ComplaintActivityMembersInjector(
      Provider<HouseDao> dataManagerProvider,
      Provider<AppComponent> appComponentProvider,
      Provider<ComplaintService> apiProvider) {
    // These null checks run only when Java assertions are enabled; without them a null provider
    // surfaces later as a NullPointerException inside injectMembers.
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert appComponentProvider != null;
    this.appComponentProvider = appComponentProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<ComplaintActivity> create(
      Provider<HouseDao> dataManagerProvider,
      Provider<AppComponent> appComponentProvider,
      Provider<ComplaintService> apiProvider) {
    return new ComplaintActivityMembersInjector(
        dataManagerProvider, appComponentProvider, apiProvider);
  }

  @Override
  public void injectMembers(ComplaintActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() runs on every injection, so the provider's scope decides whether two activities
    // share one instance.
    instance.dataManager = dataManagerProvider.get();
    instance.appComponent = appComponentProvider.get();
    instance.api = apiProvider.get();
  }
}

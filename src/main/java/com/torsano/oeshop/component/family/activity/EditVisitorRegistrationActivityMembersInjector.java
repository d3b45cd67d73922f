/*
 * Supplies an EditVisitorRegistrationActivity with a visitor API, an edit-registration service and
 * the app component, each drawn from its provider at injection time. The activity's field names
 * differ from the provider names, so a rename on either side must keep the pairing in
 * injectMembers intact.
 */
package com.torsano.oeshop.component.family.activity;

import com.torsano.oeshop.api.EditVisitorRegistrationService;
import com.torsano.oeshop.api.VisitorApi;
import com.torsano.oeshop.core.AppComponent;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger members injector for EditVisitorRegistrationActivity. It fills visitorApi,
 * faceApi and userInfo.
 */
public final class EditVisitorRegistrationActivityMembersInjector implements MembersInjector<EditVisitorRegistrationActivity> {
  private final Provider<VisitorApi> visitorServiceProvider;

  private final Provider<EditVisitorRegistrationService> editServiceProvider;

  private final Provider<AppComponent> appComponentProvider;

  public EditVisitorRegistrationActivityMembersInjector(
      Provider<VisitorApi> visitorServiceProvider,
      Provider<EditVisitorRegistrationService> editServiceProvider,
      Provider<AppComponent> appComponentProvider) {
    // Active only with Java assertions enabled; without them a null provider fails at the first
    // injection instead.
    assert visitorServiceProvider != null;
    this.visitorServiceProvider = visitorServiceProvider;
    assert editServiceProvider != null;
    this.editServiceProvider = editServiceProvider;
    assert appComponentProvider != null;
    this.appComponentProvider = appComponentProvider;
  }

  public static MembersInjector<EditVisitorRegistrationActivity> create(
      Provider<VisitorApi> visitorServiceProvider,
      Provider<EditVisitorRegistrationService> editServiceProvider,
      Provider<AppComponent> appComponentProvider) {
    return new EditVisitorRegistrationActivityMembersInjector(
        visitorServiceProvider, editServiceProvider, appComponentProvider);
  }

  @Override
  public void injectMembers(EditVisitorRegistrationActivity instance) {
    // The null check comes before every get(), so a null target never causes any provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() runs per call, so the providers' scopes decide whether separate activities share
    // these objects.
    instance.visitorApi = visitorServiceProvider.get();
    instance.faceApi = editServiceProvider.get();
    instance.userInfo = appComponentProvider.get();
  }
}

/*
 * Supplies a FeebiApplyActivity with an AppComponent and a FeebiApiService, each fetched from its
 * own provider when injectMembers runs. The constructor keeps both providers, and create is a
 * static shortcut to it.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import com.torsano.oeshop.api.FeebiApiService;
import com.torsano.oeshop.core.AppComponent;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FeebiApplyActivityMembersInjector implements MembersInjector<FeebiApplyActivity> {
  private final Provider<AppComponent> appComponentProvider;

  private final Provider<FeebiApiService> feebiApiServiceProvider;

  public FeebiApplyActivityMembersInjector(Provider<AppComponent> appComponentProvider, Provider<FeebiApiService> feebiApiServiceProvider) {  
    // These asserts only run when assertions are enabled in the JVM. Without them, a null provider
    // is caught later, in injectMembers.
    assert appComponentProvider != null;
    this.appComponentProvider = appComponentProvider;
    assert feebiApiServiceProvider != null;
    this.feebiApiServiceProvider = feebiApiServiceProvider;
  }

  public static MembersInjector<FeebiApplyActivity> create(Provider<AppComponent> appComponentProvider, Provider<FeebiApiService> feebiApiServiceProvider) {  
      return new FeebiApplyActivityMembersInjector(appComponentProvider, feebiApiServiceProvider);
  }

 @Override
  public void injectMembers(FeebiApplyActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in order, so if the first get() throws, feebiApiService stays unassigned.
    instance.appComponent = appComponentProvider.get();
    instance.feebiApiService = feebiApiServiceProvider.get();
  }
}

/*
 * Injects the AppComponent from its provider into the userPreferences field of SmartMsgActivity
 * each time injectMembers runs; create is a static shortcut for the constructor.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import com.torsano.oeshop.core.AppComponent;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SmartMsgActivityMembersInjector implements MembersInjector<SmartMsgActivity> {
  private final Provider<AppComponent> appComponentProvider;

  public SmartMsgActivityMembersInjector(Provider<AppComponent> appComponentProvider) {  
    // Only checked when assertions are enabled in the JVM.
    assert appComponentProvider != null;
    this.appComponentProvider = appComponentProvider;
  }

  public static MembersInjector<SmartMsgActivity> create(Provider<AppComponent> appComponentProvider) {  
      return new SmartMsgActivityMembersInjector(appComponentProvider);
  }

 @Override
  public void injectMembers(SmartMsgActivity instance) {
    // A null activity throws before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userPreferences = appComponentProvider.get();
  }
}

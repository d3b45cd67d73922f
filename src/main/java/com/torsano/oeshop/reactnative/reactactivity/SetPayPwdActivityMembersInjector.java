/*
 * Wraps one Provider<AppComponent> as a MembersInjector for SetPayPwdActivity; the static create
 * simply forwards to the constructor.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import com.torsano.oeshop.core.AppComponent;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the userInfo field of SetPayPwdActivity from the provider on each call.
 */
public final class SetPayPwdActivityMembersInjector implements MembersInjector<SetPayPwdActivity> {
  private final Provider<AppComponent> appComponentProvider;

  public SetPayPwdActivityMembersInjector(Provider<AppComponent> appComponentProvider) {  
    // Only checked when assertions are enabled; otherwise a null provider fails at get().
    assert appComponentProvider != null;
    this.appComponentProvider = appComponentProvider;
  }

  public static MembersInjector<SetPayPwdActivity> create(Provider<AppComponent> appComponentProvider) {  
      return new SetPayPwdActivityMembersInjector(appComponentProvider);
  }

 @Override
  public void injectMembers(SetPayPwdActivity instance) {
    // A null activity throws before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInfo = appComponentProvider.get();
  }
}

/*
 * Fills the appComponent field of a BankCardActivity from the held provider each time
 * injectMembers runs. The static create factory does the same as calling the constructor.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import com.torsano.oeshop.core.AppComponent;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BankCardActivityMembersInjector implements MembersInjector<BankCardActivity> {
  private final Provider<AppComponent> appComponentProvider;

  public BankCardActivityMembersInjector(Provider<AppComponent> appComponentProvider) {  
    // The assert only runs when the JVM has assertions enabled. Otherwise a null provider surfaces
    // later, as a NullPointerException inside injectMembers.
    assert appComponentProvider != null;
    this.appComponentProvider = appComponentProvider;
  }

  public static MembersInjector<BankCardActivity> create(Provider<AppComponent> appComponentProvider) {  
      return new BankCardActivityMembersInjector(appComponentProvider);
  }

 @Override
  public void injectMembers(BankCardActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so instances share one AppComponent only if the provider
    // returns the same one.
    instance.appComponent = appComponentProvider.get();
  }
}

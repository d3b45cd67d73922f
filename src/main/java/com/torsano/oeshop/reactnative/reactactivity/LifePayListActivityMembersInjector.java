/*
 * Supplies the AppComponent that LifePayListActivity holds as sessionStore, through a provider
 * captured by the constructor or by the static create factory.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import com.torsano.oeshop.core.AppComponent;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the sessionStore field of LifePayListActivity from the provider on each call.
 */
public final class LifePayListActivityMembersInjector implements MembersInjector<LifePayListActivity> {
  private final Provider<AppComponent> appComponentProvider;

  public LifePayListActivityMembersInjector(Provider<AppComponent> appComponentProvider) {  
    // Only checked when assertions are enabled; otherwise a null provider fails later, at get().
    assert appComponentProvider != null;
    this.appComponentProvider = appComponentProvider;
  }

  public static MembersInjector<LifePayListActivity> create(Provider<AppComponent> appComponentProvider) {  
      return new LifePayListActivityMembersInjector(appComponentProvider);
  }

 @Override
  public void injectMembers(LifePayListActivity instance) {
    // A null activity raises a NullPointerException with a message rather than reaching the
    // provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sessionStore = appComponentProvider.get();
  }
}

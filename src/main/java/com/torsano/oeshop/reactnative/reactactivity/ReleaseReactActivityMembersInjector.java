/*
 * Wraps one Provider<AppComponent> and exposes it as a MembersInjector for ReleaseReactActivity;
 * create just calls the constructor.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import com.torsano.oeshop.core.AppComponent;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the userInfo field of ReleaseReactActivity from the provider on each call.
 */
public final class ReleaseReactActivityMembersInjector implements MembersInjector<ReleaseReactActivity> {
  private final Provider<AppComponent> appComponentProvider;

  public ReleaseReactActivityMembersInjector(Provider<AppComponent> appComponentProvider) {  
    // Only checked when assertions are enabled; otherwise a null provider fails later, at get().
    assert appComponentProvider != null;
    this.appComponentProvider = appComponentProvider;
  }

  public static MembersInjector<ReleaseReactActivity> create(Provider<AppComponent> appComponentProvider) {  
      return new ReleaseReactActivityMembersInjector(appComponentProvider);
  }

 @Override
  public void injectMembers(ReleaseReactActivity instance) {
    // A null activity throws before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInfo = appComponentProvider.get();
  }
}

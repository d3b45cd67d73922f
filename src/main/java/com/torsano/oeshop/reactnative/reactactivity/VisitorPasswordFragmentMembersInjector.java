/*
 * Assigns the appComponent field of a VisitorPasswordFragment from the held provider; the fragment
 * later reads xid and unitId from it when building the React view.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import com.torsano.oeshop.core.AppComponent;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class VisitorPasswordFragmentMembersInjector implements MembersInjector<VisitorPasswordFragment> {
  private final Provider<AppComponent> appComponentProvider;

  public VisitorPasswordFragmentMembersInjector(Provider<AppComponent> appComponentProvider) {  
    // Only checked when assertions are enabled; otherwise a null provider fails at get().
    assert appComponentProvider != null;
    this.appComponentProvider = appComponentProvider;
  }

  public static MembersInjector<VisitorPasswordFragment> create(Provider<AppComponent> appComponentProvider) {  
      return new VisitorPasswordFragmentMembersInjector(appComponentProvider);
  }

 @Override
  public void injectMembers(VisitorPasswordFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on each injection, so fragments share an AppComponent only if the provider
    // returns the same one.
    instance.appComponent = appComponentProvider.get();
  }
}

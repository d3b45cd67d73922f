/*
 * Gives a DoorNotifyActivity its app component through Dagger's members-injection interface,
 * reading the provider only when injectMembers is called.
 */
package com.torsano.oeshop.component.family.activity;

import com.torsano.oeshop.core.AppComponent;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DoorNotifyActivityMembersInjector implements MembersInjector<DoorNotifyActivity> {
  private final Provider<AppComponent> appComponentProvider;

  public DoorNotifyActivityMembersInjector(Provider<AppComponent> appComponentProvider) {
    // Checked only when Java assertions are enabled.
    assert appComponentProvider != null;
    this.appComponentProvider = appComponentProvider;
  }

  public static MembersInjector<DoorNotifyActivity> create(
      Provider<AppComponent> appComponentProvider) {
    return new DoorNotifyActivityMembersInjector(appComponentProvider);
  }

  @Override
  public void injectMembers(DoorNotifyActivity instance) {
    // A null target is rejected before the provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appComponent = appComponentProvider.get();
  }
}

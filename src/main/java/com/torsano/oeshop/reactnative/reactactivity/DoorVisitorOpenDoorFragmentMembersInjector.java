/*
 * Assigns the appComponent field of a DoorVisitorOpenDoorFragment from the held provider; the
 * fragment's onCreateView then reads xid and unitId from that value.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import com.torsano.oeshop.core.AppComponent;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DoorVisitorOpenDoorFragmentMembersInjector implements MembersInjector<DoorVisitorOpenDoorFragment> {
  private final Provider<AppComponent> appComponentProvider;

  public DoorVisitorOpenDoorFragmentMembersInjector(Provider<AppComponent> appComponentProvider) {  
    assert appComponentProvider != null;
    this.appComponentProvider = appComponentProvider;
  }

  public static MembersInjector<DoorVisitorOpenDoorFragment> create(Provider<AppComponent> appComponentProvider) {  
      return new DoorVisitorOpenDoorFragmentMembersInjector(appComponentProvider);
  }

 @Override
  public void injectMembers(DoorVisitorOpenDoorFragment instance) {
    // A null target throws at once rather than failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called per injection, so each fragment receives whatever the provider yields at
    // that moment.
    instance.appComponent = appComponentProvider.get();
  }
}

/*
 * Hands a DoorQrcodeActivity its app component and house data object through Dagger's
 * members-injection interface. Providers are stored at construction and read on each injectMembers
 * call, in the same order as the fields are assigned.
 */
package com.torsano.oeshop.component.family.activity;

import com.torsano.oeshop.dao.HouseDao;
import com.torsano.oeshop.core.AppComponent;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DoorQrcodeActivityMembersInjector implements MembersInjector<DoorQrcodeActivity> {
  private final Provider<AppComponent> appComponentProvider;

  private final Provider<HouseDao> dataManagerProvider;

  /**
   * Argument order here and in create is component first, then data object; swapping them would
   * not compile, because the provider types differ.
   */
  public DoorQrcodeActivityMembersInjector(Provider<AppComponent> appComponentProvider,
      Provider<HouseDao> dataManagerProvider) {
    assert appComponentProvider != null;
    this.appComponentProvider = appComponentProvider;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<DoorQrcodeActivity> create(
      Provider<AppComponent> appComponentProvider, Provider<HouseDao> dataManagerProvider) {
    return new DoorQrcodeActivityMembersInjector(appComponentProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(DoorQrcodeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appComponent = appComponentProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }
}

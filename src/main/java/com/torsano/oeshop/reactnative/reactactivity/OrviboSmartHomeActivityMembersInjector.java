/*
 * Holds two providers, and on each injectMembers call pulls one value from each and writes both
 * into the activity. The static create and the constructor can be used interchangeably.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import com.torsano.oeshop.dao.HouseDao;
import com.torsano.oeshop.core.AppComponent;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects userInfo and houseRepository into OrviboSmartHomeActivity. The houseRepository field is supplied
 * by homeDataProvider.
 */
public final class OrviboSmartHomeActivityMembersInjector implements MembersInjector<OrviboSmartHomeActivity> {
  /**
   * Feeds the activity's userInfo field.
   */
  private final Provider<AppComponent> appComponentProvider;

  private final Provider<HouseDao> homeDataProvider;

  public OrviboSmartHomeActivityMembersInjector(Provider<AppComponent> appComponentProvider, Provider<HouseDao> homeDataProvider) {  
    // The asserts take effect only when assertions are enabled; the fields are assigned either
    // way.
    assert appComponentProvider != null;
    this.appComponentProvider = appComponentProvider;
    assert homeDataProvider != null;
    this.homeDataProvider = homeDataProvider;
  }

  public static MembersInjector<OrviboSmartHomeActivity> create(Provider<AppComponent> appComponentProvider, Provider<HouseDao> homeDataProvider) {  
      return new OrviboSmartHomeActivityMembersInjector(appComponentProvider, homeDataProvider);
  }

 @Override
  public void injectMembers(OrviboSmartHomeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // userInfo is written before houseRepository, so a failing HouseDao provider still leaves
    // userInfo set.
    instance.userInfo = appComponentProvider.get();
    instance.houseRepository = homeDataProvider.get();
  }
}

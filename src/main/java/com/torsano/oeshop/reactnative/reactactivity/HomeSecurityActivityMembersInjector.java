/*
 * Gives a HomeSecurityActivity its HouseDao through a single provider held from construction.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import com.torsano.oeshop.dao.HouseDao;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets only houseRepository, supplied by homeDataProvider. The activity gets no appComponent from this
 * injector.
 */
public final class HomeSecurityActivityMembersInjector implements MembersInjector<HomeSecurityActivity> {
  private final Provider<HouseDao> homeDataProvider;

  public HomeSecurityActivityMembersInjector(Provider<HouseDao> homeDataProvider) {  
    // Only checked when assertions are enabled in the JVM.
    assert homeDataProvider != null;
    this.homeDataProvider = homeDataProvider;
  }

  public static MembersInjector<HomeSecurityActivity> create(Provider<HouseDao> homeDataProvider) {  
      return new HomeSecurityActivityMembersInjector(homeDataProvider);
  }

 @Override
  public void injectMembers(HomeSecurityActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get() on each call means two activities share a HouseDao only if the provider
    // returns the same instance.
    instance.houseRepository = homeDataProvider.get();
  }
}

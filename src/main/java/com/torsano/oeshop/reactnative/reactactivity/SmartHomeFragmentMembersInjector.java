/*
 * Builds a MembersInjector for SmartHomeFragment from providers of AppComponent, HouseDao and
 * ChickenSoupService. On each injectMembers call it writes one fresh value from each provider into
 * the fragment.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import com.torsano.oeshop.api.ChickenSoupService;
import com.torsano.oeshop.dao.HouseDao;
import com.torsano.oeshop.core.AppComponent;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects three fields into SmartHomeFragment. The AppComponent goes into a field named
 * userPreferences, and homeDataProvider fills houseDao.
 */
public final class SmartHomeFragmentMembersInjector implements MembersInjector<SmartHomeFragment> {
  private final Provider<AppComponent> appComponentProvider;

  private final Provider<HouseDao> homeDataProvider;

  /**
   * Its value goes into the fragment's chickenSoupService field.
   */
  private final Provider<ChickenSoupService> chickenSoupServiceProvider;

  public SmartHomeFragmentMembersInjector(Provider<AppComponent> appComponentProvider, Provider<HouseDao> homeDataProvider, Provider<ChickenSoupService> chickenSoupServiceProvider) {  
    // The asserts take effect only with assertions enabled; each provider is stored either way.
    assert appComponentProvider != null;
    this.appComponentProvider = appComponentProvider;
    assert homeDataProvider != null;
    this.homeDataProvider = homeDataProvider;
    assert chickenSoupServiceProvider != null;
    this.chickenSoupServiceProvider = chickenSoupServiceProvider;
  }

  public static MembersInjector<SmartHomeFragment> create(Provider<AppComponent> appComponentProvider, Provider<HouseDao> homeDataProvider, Provider<ChickenSoupService> chickenSoupServiceProvider) {  
      return new SmartHomeFragmentMembersInjector(appComponentProvider, homeDataProvider, chickenSoupServiceProvider);
  }

 @Override
  public void injectMembers(SmartHomeFragment instance) {
    // Checked before any provider is called, so a null target triggers no get().
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments run in this order, so an exception from one provider leaves the fields after it
    // unset.
    instance.userPreferences = appComponentProvider.get();
    instance.houseDao = homeDataProvider.get();
    instance.chickenSoupService = chickenSoupServiceProvider.get();
  }
}

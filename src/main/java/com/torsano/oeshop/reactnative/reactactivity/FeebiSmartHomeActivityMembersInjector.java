/*
 * Wires a FeebiSmartHomeActivity with an AppComponent, a HouseDao and a ChickenSoupService, each
 * taken from a separate provider held since construction. A fresh value is pulled from every
 * provider on each injectMembers call.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import com.torsano.oeshop.api.ChickenSoupService;
import com.torsano.oeshop.dao.HouseDao;
import com.torsano.oeshop.core.AppComponent;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects three fields into FeebiSmartHomeActivity. The field names differ from the provider
 * names: homeDataProvider fills houseRepository, and chickenSoupServiceProvider fills apiService.
 */
public final class FeebiSmartHomeActivityMembersInjector implements MembersInjector<FeebiSmartHomeActivity> {
  /**
   * Its value lands in the activity's sessionStore field, not in a field named appComponent.
   */
  private final Provider<AppComponent> appComponentProvider;

  private final Provider<HouseDao> homeDataProvider;

  private final Provider<ChickenSoupService> chickenSoupServiceProvider;

  public FeebiSmartHomeActivityMembersInjector(Provider<AppComponent> appComponentProvider, Provider<HouseDao> homeDataProvider, Provider<ChickenSoupService> chickenSoupServiceProvider) {  
    // Each assert guards its provider only when assertions are enabled; the assignments happen
    // regardless.
    assert appComponentProvider != null;
    this.appComponentProvider = appComponentProvider;
    assert homeDataProvider != null;
    this.homeDataProvider = homeDataProvider;
    assert chickenSoupServiceProvider != null;
    this.chickenSoupServiceProvider = chickenSoupServiceProvider;
  }

  public static MembersInjector<FeebiSmartHomeActivity> create(Provider<AppComponent> appComponentProvider, Provider<HouseDao> homeDataProvider, Provider<ChickenSoupService> chickenSoupServiceProvider) {  
      return new FeebiSmartHomeActivityMembersInjector(appComponentProvider, homeDataProvider, chickenSoupServiceProvider);
  }

 @Override
  public void injectMembers(FeebiSmartHomeActivity instance) {
    // Checked before any provider is touched, so a null target triggers no get() call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The three assignments run in order, so an exception from one provider leaves the later
    // fields unset.
    instance.sessionStore = appComponentProvider.get();
    instance.houseRepository = homeDataProvider.get();
    instance.apiService = chickenSoupServiceProvider.get();
  }
}

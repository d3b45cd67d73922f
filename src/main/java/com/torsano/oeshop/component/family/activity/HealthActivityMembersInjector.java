/*
 * Gives a HealthActivity its health API, typed as a ChickenSoupService, through Dagger's
 * members-injection interface; the provider is read on each injectMembers call.
 */
package com.torsano.oeshop.component.family.activity;

import com.torsano.oeshop.api.ChickenSoupService;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class HealthActivityMembersInjector implements MembersInjector<HealthActivity> {
  private final Provider<ChickenSoupService> healthApiProvider;

  public HealthActivityMembersInjector(Provider<ChickenSoupService> healthApiProvider) {
    // Checked only when Java assertions are enabled.
    assert healthApiProvider != null;
    this.healthApiProvider = healthApiProvider;
  }

  public static MembersInjector<HealthActivity> create(
      Provider<ChickenSoupService> healthApiProvider) {
    return new HealthActivityMembersInjector(healthApiProvider);
  }

  @Override
  public void injectMembers(HealthActivity instance) {
    // A null activity is refused before the provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.healthApi = healthApiProvider.get();
  }
}

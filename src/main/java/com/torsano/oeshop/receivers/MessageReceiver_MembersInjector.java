/*
 * Dagger members injector for MessageReceiver. create stores six providers, and each injectMembers
 * call asks every provider for a value and assigns it to the receiver field of the matching type.
 * The class sits in the receiver's package so that it can write those fields directly.
 */
package com.torsano.oeshop.receivers;

import com.squareup.okhttp.OkHttpClient;
import com.torsano.oeshop.common.tools.PushUpdateHelper;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.data.AccountStore;
import com.torsano.oeshop.data.HomeDataStore;
import com.torsano.oeshop.helper.NotificationDispatcher;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the @Inject fields of MessageReceiver (package-private, so this sits in its package).
 */
public final class MessageReceiver_MembersInjector implements MembersInjector<MessageReceiver> {
  private final Provider<NotificationDispatcher> notificationDispatcherProvider;
  private final Provider<AccountStore> accountStoreProvider;
  private final Provider<HomeDataStore> homeDataStoreProvider;
  private final Provider<OkHttpClient> httpClientProvider;
  private final Provider<PushUpdateHelper> updateHelperProvider;
  /**
   * Provides the AppComponent session store, which is written into the receiver field named
   * locationSession.
   */
  private final Provider<AppComponent> locationSessionProvider;

  private MessageReceiver_MembersInjector(Provider<NotificationDispatcher> notificationDispatcherProvider,
      Provider<AccountStore> accountStoreProvider, Provider<HomeDataStore> homeDataStoreProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<PushUpdateHelper> updateHelperProvider,
      Provider<AppComponent> locationSessionProvider) {
    this.notificationDispatcherProvider = notificationDispatcherProvider;
    this.accountStoreProvider = accountStoreProvider;
    this.homeDataStoreProvider = homeDataStoreProvider;
    this.httpClientProvider = httpClientProvider;
    this.updateHelperProvider = updateHelperProvider;
    this.locationSessionProvider = locationSessionProvider;
  }

  /**
   * The six parameters must be passed in this order. Every provider has a distinct type, so a
   * wrong order fails to compile.
   */
  public static MembersInjector<MessageReceiver> create(Provider<NotificationDispatcher> notificationDispatcherProvider,
      Provider<AccountStore> accountStoreProvider, Provider<HomeDataStore> homeDataStoreProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<PushUpdateHelper> updateHelperProvider,
      Provider<AppComponent> locationSessionProvider) {
    return new MessageReceiver_MembersInjector(notificationDispatcherProvider, accountStoreProvider,
        homeDataStoreProvider, httpClientProvider, updateHelperProvider, locationSessionProvider);
  }

  @Override
  public void injectMembers(MessageReceiver instance) {
    // Assignments run in this order with no null checks. If a provider throws, the fields after it
    // stay unset.
    instance.notificationDispatcher = notificationDispatcherProvider.get();
    instance.accountStore = accountStoreProvider.get();
    instance.homeDataStore = homeDataStoreProvider.get();
    instance.httpClient = httpClientProvider.get();
    instance.updateHelper = updateHelperProvider.get();
    instance.locationSession = locationSessionProvider.get();
  }
}

/*
 * Fills the three injected fields of ThirdPushImpl from Dagger providers. The singleton's
 * constructor triggers this through the application component, so each field holds whatever its
 * provider returned at that one moment.
 */
package com.torsano.oeshop.receivers;

import com.torsano.oeshop.common.tools.PushUpdateHelper;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.helper.NotificationDispatcher;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ThirdPushImpl_MembersInjector implements MembersInjector<ThirdPushImpl> {
  private final Provider<NotificationDispatcher> navigatorProvider;
  private final Provider<AppComponent> userSessionProvider;
  private final Provider<PushUpdateHelper> pushUpdateHelperProvider;

  public ThirdPushImpl_MembersInjector(
      Provider<NotificationDispatcher> navigatorProvider,
      Provider<AppComponent> userSessionProvider,
      Provider<PushUpdateHelper> pushUpdateHelperProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored here and fails later, at get() during injection.
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
    assert pushUpdateHelperProvider != null;
    this.pushUpdateHelperProvider = pushUpdateHelperProvider;
  }

  public static MembersInjector<ThirdPushImpl> create(
      Provider<NotificationDispatcher> navigatorProvider,
      Provider<AppComponent> userSessionProvider,
      Provider<PushUpdateHelper> pushUpdateHelperProvider) {
    return new ThirdPushImpl_MembersInjector(
        navigatorProvider, userSessionProvider, pushUpdateHelperProvider);
  }

  @Override
  public void injectMembers(ThirdPushImpl instance) {
    // Injecting into null fails fast with an explicit message instead of a bare dereference error.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called once per field on each injection, so the singleton keeps the instances it
    // received at construction time.
    instance.pushNavigator = navigatorProvider.get();
    instance.userSession = userSessionProvider.get();
    instance.pushUpdateHelper = pushUpdateHelperProvider.get();
  }
}

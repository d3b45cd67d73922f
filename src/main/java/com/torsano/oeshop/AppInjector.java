package com.torsano.oeshop;

import android.content.Context;

import com.torsano.oeshop.component.family.activity.DoorNotifyActivity;
import com.torsano.oeshop.component.family.activity.DoorNotifyActivityMembersInjector;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.common.tools.PushUpdateHelper;
import com.torsano.oeshop.helper.NotificationDispatcher;

import com.torsano.config.EnvironmentConfig;

import javax.inject.Provider;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

/**
 * The app's injector (what App.getComponent() returns): fills the @Inject fields of each caller
 * through its MembersInjector, with the app's single instances.
 */
public class AppInjector {
    final Provider<AppComponent> appComponentProvider;

    AppInjector(Context context) {
        final AppComponent appComponent = new AppComponent(context);
        appComponentProvider = single(appComponent);
    }

    /**
     * A Retrofit service of the backend at EnvironmentConfig.getApiHost(), made at its first use.
     */
    static <T> Provider<T> service(final Class<T> type) {
        return new Provider<T>() {
            private T service;

            @Override
            public synchronized T get() {
                if (service == null) {
                    service = new Retrofit.Builder()
                            .baseUrl(EnvironmentConfig.getApiHost())
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build()
                            .create(type);
                }
                return service;
            }
        };
    }

    static <T> Provider<T> single(final T value) {
        return new Provider<T>() {
            @Override
            public T get() {
                return value;
            }
        };
    }

    public AppComponent appComponent() {
        return appComponentProvider.get();
    }

    public void inject(DoorNotifyActivity activity) {
        DoorNotifyActivityMembersInjector.create(appComponentProvider).injectMembers(activity);
    }

    // family

    // react native

    // native modules

    // vendor push

    // receivers
    final Provider<PushUpdateHelper> pushUpdateHelperProvider =
            single(new PushUpdateHelper(service(PushUpdateHelper.MessageService.class)));
    final Provider<NotificationDispatcher> notificationDispatcherProvider =
            single(new NotificationDispatcher(App.getContext()));

    // call

    // talk

    // models
}

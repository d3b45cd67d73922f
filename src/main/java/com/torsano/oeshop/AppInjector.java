package com.torsano.oeshop;

import android.content.Context;

import com.torsano.oeshop.component.family.activity.DoorNotifyActivity;
import com.torsano.oeshop.component.family.activity.DoorNotifyActivityMembersInjector;
import com.torsano.oeshop.core.AppComponent;

import javax.inject.Provider;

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
}

/*
 * Builds the app's objects by hand. The constructor makes the session AppComponent and the
 * HouseDao, and the field initializers make every other provider. Each inject method gives the
 * providers its target needs to that target's MembersInjector, which fills the target's fields.
 * Backend services come from service(), which builds a Retrofit client at its first get() and then
 * returns that same object. Other shared objects come from single(), which returns the instance it
 * was given. Accessors such as elevatorApplyService() give code outside injection those same
 * instances.
 */
package com.torsano.oeshop;

import android.content.Context;

import com.torsano.oeshop.component.family.activity.DoorNotifyActivity;
import com.torsano.oeshop.component.family.activity.DoorNotifyActivityMembersInjector;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.api.ChickenSoupService;
import com.torsano.oeshop.api.ComplaintService;
import com.torsano.oeshop.api.EditVisitorRegistrationService;
import com.torsano.oeshop.api.ElevatorApplyService;
import com.torsano.oeshop.api.VisitorApi;
import com.torsano.oeshop.component.family.activity.ComplaintActivity;
import com.torsano.oeshop.component.family.activity.ComplaintActivityMembersInjector;
import com.torsano.oeshop.component.family.activity.DoorQrcodeActivity;
import com.torsano.oeshop.component.family.activity.DoorQrcodeActivityMembersInjector;
import com.torsano.oeshop.component.family.activity.EditVisitorRegistrationActivity;
import com.torsano.oeshop.component.family.activity.EditVisitorRegistrationActivityMembersInjector;
import com.torsano.oeshop.component.family.activity.VisitorRegistrationActivity;
import com.torsano.oeshop.component.family.activity.VisitorSettingsActivity;
import com.torsano.oeshop.component.family.activity.ElevatorApplyActivity;
import com.torsano.oeshop.component.family.activity.ElevatorApplyActivityMembersInjector;
import com.torsano.oeshop.component.family.activity.ElevatorControlActivity;
import com.torsano.oeshop.component.family.activity.ElevatorControlActivityMembersInjector;
import com.torsano.oeshop.component.family.activity.HealthActivity;
import com.torsano.oeshop.component.family.activity.HealthActivityMembersInjector;
import com.torsano.oeshop.dao.HouseDao;
import com.squareup.okhttp.OkHttpClient;
import com.torsano.oeshop.common.tools.AuthRefreshHelper;
import com.torsano.oeshop.data.AccountStore;
import com.torsano.oeshop.data.HomeDataStore;
import com.torsano.oeshop.receivers.MessageReceiver;
import com.torsano.oeshop.receivers.MessageReceiver_MembersInjector;
import com.torsano.oeshop.reactnative.reactactivity.BankCardActivity;
import com.torsano.oeshop.reactnative.reactactivity.BankCardActivityMembersInjector;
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
    /**
     * Holds the one AppComponent made in the constructor; nearly every inject method passes this
     * provider, so all targets share one session object.
     */
    final Provider<AppComponent> appComponentProvider;

    /**
     * App.getComponent() calls this only after App's instance is set. Java runs all the field
     * initializers below before this body, so every provider made by service() and single()
     * already exists here; only these two fields are assigned in the body.
     */
    AppInjector(Context context) {
        final AppComponent appComponent = new AppComponent(context);
        appComponentProvider = single(appComponent);
        // Made eagerly, one per injector, with the context the caller passes in (the App instance
        // when built through App.getComponent()).
        houseDaoProvider = single(new HouseDao(context));
    }

    /**
     * A Retrofit service of the backend at EnvironmentConfig.getApiHost(), made at its first use.
     */
    static <T> Provider<T> service(final Class<T> type) {
        // Each call returns a new provider with its own cached service, so two calls for one type
        // would build two clients; the fields below call it once per type.
        return new Provider<T>() {
            private T service;

            // Synchronized so that two threads calling get() at the first use build only one
            // service.
            @Override
            public synchronized T get() {
                // EnvironmentConfig.getApiHost() is read once, at the first get(); later calls
                // reuse the built service even if that host changes.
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

    /**
     * Wraps an object that is already built; get() builds nothing, so the object is made when
     * single() is called, that is, while the injector is constructed.
     */
    static <T> Provider<T> single(final T value) {
        return new Provider<T>() {
            @Override
            public T get() {
                return value;
            }
        };
    }

    /**
     * Gives code outside injection the same session object that the inject methods hand out.
     */
    public AppComponent appComponent() {
        return appComponentProvider.get();
    }

    /**
     * Each inject method makes a fresh MembersInjector and fills the target at once; the shared
     * instances live in the providers, not in the injectors.
     */
    public void inject(DoorNotifyActivity activity) {
        DoorNotifyActivityMembersInjector.create(appComponentProvider).injectMembers(activity);
    }

    /**
     * Set in the constructor body, unlike the service fields next to it, whose initializers run
     * before that body.
     */
    final Provider<HouseDao> houseDaoProvider;
    /**
     * No network work happens here: each service provider builds its Retrofit client only at its
     * first get().
     */
    final Provider<VisitorApi> visitorApiProvider = service(VisitorApi.class);
    final Provider<EditVisitorRegistrationService> editVisitorRegistrationServiceProvider =
            service(EditVisitorRegistrationService.class);
    final Provider<ComplaintService> complaintServiceProvider = service(ComplaintService.class);
    final Provider<ElevatorApplyService> elevatorApplyServiceProvider = service(ElevatorApplyService.class);
    final Provider<ChickenSoupService> chickenSoupServiceProvider = service(ChickenSoupService.class);

    public void inject(ComplaintActivity activity) {
        ComplaintActivityMembersInjector.create(houseDaoProvider, appComponentProvider, complaintServiceProvider)
                .injectMembers(activity);
    }

    public void inject(DoorQrcodeActivity activity) {
        DoorQrcodeActivityMembersInjector.create(appComponentProvider, houseDaoProvider).injectMembers(activity);
    }

    public void inject(ElevatorApplyActivity activity) {
        ElevatorApplyActivityMembersInjector.create(elevatorApplyServiceProvider, appComponentProvider)
                .injectMembers(activity);
    }

    public void inject(ElevatorControlActivity activity) {
        ElevatorControlActivityMembersInjector.create(appComponentProvider).injectMembers(activity);
    }

    /**
     * Lets code outside injection use the same lift-rights service that ElevatorApplyActivity is
     * given.
     */
    public ElevatorApplyService elevatorApplyService() {
        return elevatorApplyServiceProvider.get();
    }

    public void inject(HealthActivity activity) {
        HealthActivityMembersInjector.create(chickenSoupServiceProvider).injectMembers(activity);
    }

    public void inject(EditVisitorRegistrationActivity activity) {
        EditVisitorRegistrationActivityMembersInjector.create(visitorApiProvider,
                editVisitorRegistrationServiceProvider, appComponentProvider).injectMembers(activity);
    }

    /**
     * Sets the two fields directly rather than through a MembersInjector; get() here builds the
     * VisitorApi client at once if it does not exist yet.
     */
    public void inject(VisitorRegistrationActivity activity) {
        activity.session = appComponentProvider.get();
        activity.visitorService = visitorApiProvider.get();
    }

    /**
     * Leaves the target untouched; this screen is given nothing by the injector.
     */
    public void inject(VisitorSettingsActivity activity) {
    }

    final Provider<com.torsano.oeshop.api.VisitorCodeApi> visitorCodeApiProvider =
            service(com.torsano.oeshop.api.VisitorCodeApi.class);

    /**
     * Returns one shared VisitorCodeApi once it is built; every caller gets the same instance.
     */
    public com.torsano.oeshop.api.VisitorCodeApi visitorCodeApi() {
        return visitorCodeApiProvider.get();
    }

    public void inject(com.torsano.oeshop.reactnative.reactactivity.ReleaseReactActivity target) {
        com.torsano.oeshop.reactnative.reactactivity.ReleaseReactActivityMembersInjector.create(appComponentProvider).injectMembers(target);
    }

    public void inject(com.torsano.oeshop.reactnative.reactactivity.SetPayPwdActivity target) {
        com.torsano.oeshop.reactnative.reactactivity.SetPayPwdActivityMembersInjector.create(appComponentProvider).injectMembers(target);
    }

    public void inject(com.torsano.oeshop.reactnative.reactactivity.LifePayListActivity target) {
        com.torsano.oeshop.reactnative.reactactivity.LifePayListActivityMembersInjector.create(appComponentProvider).injectMembers(target);
    }

    public void inject(com.torsano.oeshop.reactnative.reactactivity.HomeSecurityActivity target) {
        // Gives this screen only the HouseDao, not the session.
        com.torsano.oeshop.reactnative.reactactivity.HomeSecurityActivityMembersInjector.create(houseDaoProvider).injectMembers(target);
    }

    public void inject(com.torsano.oeshop.reactnative.reactactivity.OrviboSmartHomeActivity target) {
        com.torsano.oeshop.reactnative.reactactivity.OrviboSmartHomeActivityMembersInjector.create(appComponentProvider, houseDaoProvider).injectMembers(target);
    }

    public void inject(com.torsano.oeshop.reactnative.reactactivity.SmartMsgActivity target) {
        com.torsano.oeshop.reactnative.reactactivity.SmartMsgActivityMembersInjector.create(appComponentProvider).injectMembers(target);
    }

    public void inject(com.torsano.oeshop.reactnative.reactactivity.FeebiSmartHomeActivity target) {
        com.torsano.oeshop.reactnative.reactactivity.FeebiSmartHomeActivityMembersInjector.create(appComponentProvider, houseDaoProvider, chickenSoupServiceProvider).injectMembers(target);
    }

    public void inject(com.torsano.oeshop.reactnative.reactactivity.SmartHomeFragment target) {
        com.torsano.oeshop.reactnative.reactactivity.SmartHomeFragmentMembersInjector.create(appComponentProvider, houseDaoProvider, chickenSoupServiceProvider).injectMembers(target);
    }

    public void inject(com.torsano.oeshop.reactnative.reactactivity.VisitorPasswordFragment target) {
        com.torsano.oeshop.reactnative.reactactivity.VisitorPasswordFragmentMembersInjector.create(appComponentProvider).injectMembers(target);
    }

    public void inject(com.torsano.oeshop.reactnative.reactactivity.DoorVisitorOpenDoorFragment target) {
        com.torsano.oeshop.reactnative.reactactivity.DoorVisitorOpenDoorFragmentMembersInjector.create(appComponentProvider).injectMembers(target);
    }


    /**
     * Shared by GWellManager and FeebiApplyActivity, so both use the same service instance.
     */
    final Provider<com.torsano.oeshop.api.FeebiApiService> feebiApiServiceProvider =
            service(com.torsano.oeshop.api.FeebiApiService.class);

    public void inject(com.torsano.oeshop.reactnative.reactandroidmodule.CommunityVoteManager module) {
        com.torsano.oeshop.reactnative.reactandroidmodule.CommunityVoteManagerMembersInjector
                .create(appComponentProvider, houseDaoProvider).injectMembers(module);
    }

    public void inject(com.torsano.oeshop.reactnative.reactandroidmodule.GWellManager module) {
        com.torsano.oeshop.reactnative.reactandroidmodule.GWellManagerMembersInjector
                .create(feebiApiServiceProvider, appComponentProvider).injectMembers(module);
    }

    /** AIoTWifIManager has no @Inject fields: nothing to fill. */
    public void inject(com.torsano.oeshop.reactnative.reactandroidmodule.AIoTWifIManager module) {
    }

    /**
     * Uses the providers declared further down; they are set by the time any inject method can
     * run, because construction has finished by then.
     */
    public void inject(com.torsano.oeshop.receivers.ThirdPushImpl listener) {
        com.torsano.oeshop.receivers.ThirdPushImpl_MembersInjector.create(notificationDispatcherProvider,
                appComponentProvider, pushUpdateHelperProvider).injectMembers(listener);
    }
    public void inject(com.torsano.oeshop.reactnative.reactactivity.FeebiApplyActivity activity) {
        com.torsano.oeshop.reactnative.reactactivity.FeebiApplyActivityMembersInjector.create(appComponentProvider,
                feebiApiServiceProvider).injectMembers(activity);
    }


    /**
     * The helper is built during construction with its own lazily built message service, one that
     * no other provider hands out.
     */
    final Provider<PushUpdateHelper> pushUpdateHelperProvider =
            single(new PushUpdateHelper(service(PushUpdateHelper.MessageService.class)));
    /**
     * App.getContext() returns App's static instance. App.getComponent() builds this injector only
     * when that instance is non-null, so on that path the dispatcher gets the application object.
     */
    final Provider<NotificationDispatcher> notificationDispatcherProvider =
            single(new NotificationDispatcher(App.getContext()));
    /**
     * Reached through userService(), which AuthRefreshHelper calls on App.getComponent().
     */
    final Provider<AuthRefreshHelper.UserService> userServiceProvider = service(AuthRefreshHelper.UserService.class);

    public void inject(BankCardActivity activity) {
        BankCardActivityMembersInjector.create(appComponentProvider).injectMembers(activity);
    }

    public AuthRefreshHelper.UserService userService() {
        return userServiceProvider.get();
    }

    /**
     * These two stores and the HTTP client are made at construction; of the methods here, only
     * inject(MessageReceiver) hands them out.
     */
    final Provider<AccountStore> accountStoreProvider = single(new AccountStore());
    final Provider<HomeDataStore> homeDataStoreProvider = single(new HomeDataStore());
    final Provider<OkHttpClient> httpClientProvider = single(new OkHttpClient());

    /**
     * Takes the most providers of any target here; its dispatcher and push update helper are the
     * same ones ThirdPushImpl gets, so both push paths share one of each.
     */
    public void inject(MessageReceiver receiver) {
        MessageReceiver_MembersInjector.create(notificationDispatcherProvider, accountStoreProvider,
                homeDataStoreProvider, httpClientProvider, pushUpdateHelperProvider, appComponentProvider)
                .injectMembers(receiver);
    }
}

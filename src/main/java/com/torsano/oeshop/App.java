package com.torsano.oeshop;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.brivirix.android.push.PushRegistrar;
import com.talleno.OEUtils;
import com.torsano.oeshop.receivers.ThirdPushImpl;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.torsano.oeshop.reactnative.reactandroidmodule.AppReactPackage;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * The application: process singleton, keeps the stack of started activities (the top one is the
 * foreground screen) and hands out the injector.
 */
public class App extends Application implements ReactApplication {
    private static App instance;
    private static AppInjector injector;
    // talleno-core: the salt of the device password encryption (PasswordEncoder.encrypt)
    private static final byte TALLENO_SALT = 0x2d;

    private final LinkedList<Activity> activityStack = new LinkedList<>();

    // the process-wide React Native host the screens share
    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new MainReactPackage(), new AppReactPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // a manifest receiver (its constructor injects) may be made before onCreate
        instance = this;
        injector = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        getComponent();
        try {
            OEUtils.initSolt(TALLENO_SALT);
        } catch (UnsatisfiedLinkError e) {
            Log.d("Talleno", "talleno-core library not found!");
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityStack.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // the resumed screen becomes the top one
                activityStack.remove(activity);
                activityStack.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityStack.remove(activity);
            }
        });
        // the phone maker's push channel, its taps handled by ThirdPushImpl
        PushRegistrar.register(this, false, ThirdPushImpl.getInstance());
    }

    public static App get(Context context) {
        return (App) context.getApplicationContext();
    }

    public static Context getContext() {
        return instance;
    }

    public static synchronized AppInjector getComponent() {
        if (injector == null && instance != null) {
            injector = new AppInjector(instance);
        }
        return injector;
    }

    /**
     * The screen in the foreground, or null when no activity is alive.
     */
    public Activity getTopActivity() {
        return activityStack.isEmpty() ? null : activityStack.getLast();
    }

    public LinkedList<Activity> getActivityStack() {
        return activityStack;
    }
}

package com.torsano.oeshop;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * The application: process singleton, keeps the stack of started activities (the top one is the
 * foreground screen) and hands out the injector.
 */
public class App extends Application {
    private static App instance;
    private static AppInjector injector;

    private final LinkedList<Activity> activityStack = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        injector = new AppInjector(this);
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
    }

    public static App get(Context context) {
        return (App) context.getApplicationContext();
    }

    public static Context getContext() {
        return instance;
    }

    public static AppInjector getComponent() {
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

/*
 * Measures how long a screen lives, counted from this reporter's construction rather than from the
 * activity's creation. It listens to the application's activity lifecycle callbacks and logs the
 * elapsed milliseconds when the watched activity is destroyed. Only onActivityDestroyed does any
 * work.
 */
package com.torsano.visitor.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.torsano.lib.util.LogUtil;

/**
 * Logs how long a talk screen was up: from its making until the screen is destroyed.
 */
public class CallTimeReporter implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "CallTimeReporter";

    private final Activity activity;
    /**
     * Taken once, when the reporter is built: built at 1,000 ms and destroyed at 46,000 ms, it
     * logs "talk time 45000 ms".
     */
    private final long start = System.currentTimeMillis();

    public CallTimeReporter(Context context) {
        // A context that is not an Activity leaves this null, so nothing is registered and nothing
        // is ever logged.
        activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null) {
            activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        // Identity check, so the destruction of any other activity is ignored. Unregistering here
        // stops further callbacks, so the time is logged once and the application no longer holds
        // this reporter.
        if (a == activity) {
            a.getApplication().unregisterActivityLifecycleCallbacks(this);
            LogUtil.d(TAG, "talk time " + (System.currentTimeMillis() - start) + " ms");
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}

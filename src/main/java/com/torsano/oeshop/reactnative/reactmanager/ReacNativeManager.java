/*
 * Process-wide holder for a single ReactRootView. getInstance creates the one instance lazily, and
 * setReactRootView replaces any view stored before.
 */
package com.torsano.oeshop.reactnative.reactmanager;

import android.content.Context;

import com.facebook.react.ReactRootView;

/**
 * Holds the React root view of the home tab.
 */
public class ReacNativeManager {
    private static ReacNativeManager instance;
    private ReactRootView reactRootView;

    /**
     * Synchronized so that two threads calling first at the same time cannot create two instances.
     */
    public static synchronized ReacNativeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReacNativeManager();
        }
        return instance;
    }

    public void setReactRootView(ReactRootView reactRootView) {
        this.reactRootView = reactRootView;
    }
}

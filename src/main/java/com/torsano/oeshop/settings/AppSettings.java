package com.torsano.oeshop.settings;

import android.content.Context;

import com.torsano.oeshop.App;
import com.torsano.oeshop.core.AppComponent;

/**
 * Reaches the app's session store from code that has only a Context.
 */
public class AppSettings {
    public static AppComponent get(Context context) {
        return App.getComponent().appComponent();
    }
}

package com.torsano.oeshop.reactnative.reactandroidmodule;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The Feibit smart-home module: holds the gateway account logged in to, which the smart-home
 * screens reset when the login ends.
 */
public class FeibeeManager extends ReactContextBaseJavaModule {
    public static String currentAccount = "";
    public static boolean isLogin;

    public FeibeeManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "FeibeeManager";
    }
}

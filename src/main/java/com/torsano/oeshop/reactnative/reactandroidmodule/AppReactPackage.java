/*
 * Supplies the native modules that React Native instances built with this package expose to JS.
 * Every module receives the same ReactApplicationContext. No JS modules or view managers are
 * added, so both of those methods return empty immutable lists.
 */
package com.torsano.oeshop.reactnative.reactandroidmodule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's own native modules, registered with every React Native instance.
 */
public class AppReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new list and new module objects are created on each call, so each instance gets its
        // own modules. JS reaches each module by the name its getName returns, for example
        // "FeibeeManager".
        List<NativeModule> modules = new ArrayList<>();
        // native modules
        modules.add(new CPExportMessageToReact(reactContext));
        modules.add(new RTModule(reactContext));
        modules.add(new CommunityVoteManager(reactContext));
        modules.add(new GWellManager(reactContext));
        modules.add(new AIoTWifIManager(reactContext));
        modules.add(new FeibeeManager(reactContext));
        return modules;
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}

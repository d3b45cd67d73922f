/*
 * Registers the camera bridge with React Native by supplying one native module and one view
 * manager, both created anew on each call, and no JavaScript modules.
 */
package com.belnelor.RCTCamera;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class RCTCameraPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The module receives the application context, but the view manager is built without one.
        return Collections.<NativeModule>singletonList(new RCTCameraModule(reactContext));
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // An empty list declares no JS modules for this package.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.<ViewManager>singletonList(new RCTCameraViewManager());
    }
}

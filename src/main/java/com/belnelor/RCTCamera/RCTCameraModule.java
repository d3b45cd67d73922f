/*
 * Native React module registered under the JS name "RCTCameraModule"; besides that name it exposes
 * no methods.
 */
package com.belnelor.RCTCamera;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The camera module of the RCTCamera package.
 */
public class RCTCameraModule extends ReactContextBaseJavaModule {

    public RCTCameraModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS code looks the module up by this exact name.
        return "RCTCameraModule";
    }
}

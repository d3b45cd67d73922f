// Stand-in for React Native's com.facebook.react.modules.core.DeviceEventManagerModule; events emitted
// through RCTDeviceEventEmitter are recorded and logged by the ReactContext that hands it out.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}

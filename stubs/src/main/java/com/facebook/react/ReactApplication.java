// Stand-in for React Native's com.facebook.react.ReactApplication (the JS engine cannot run here).
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}

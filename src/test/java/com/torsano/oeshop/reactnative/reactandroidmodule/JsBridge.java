/*
 * Test helper that reaches the app's React Native instance and calls native modules the way JS
 * would. The constructor starts the instance only when it has no context yet, then keeps the
 * current context. module() searches that context, and call() finds a module there before
 * reflecting over its declared methods. map() builds the argument objects passed to those methods.
 * Answer records each callback, and its methods are synchronized because module threads can call
 * back while the test thread reads.
 */
package com.torsano.oeshop.reactnative.reactandroidmodule;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls native modules as JS does: the app's React Native instance, modules found by their JS
 * name, @ReactMethod methods invoked by name (as the bridge does, without opening private ones).
 */
class JsBridge {
    final ReactContext context;

    JsBridge() {
        ReactInstanceManager manager = ((ReactApplication) RuntimeEnvironment.getApplication())
                .getReactNativeHost().getReactInstanceManager();
        // Starting creation only when no context exists lets several JsBridge objects in one test
        // share the same instance.
        if (manager.getCurrentReactContext() == null) {
            manager.createReactContextInBackground();
        }
        context = manager.getCurrentReactContext();
    }

    NativeModule module(String jsName) {
        for (NativeModule module : context.getNativeModules()) {
            if (module.getName().equals(jsName)) {
                return module;
            }
        }
        throw new AssertionError("no native module " + jsName);
    }

    void call(String jsName, String methodName, Object... args) throws Exception {
        NativeModule module = module(jsName);
        for (Method method : module.getClass().getDeclaredMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                try {
                    method.invoke(module, args);
                } catch (InvocationTargetException e) {
                    throw (Exception) e.getCause();
                }
                return;
            }
        }
        throw new AssertionError(jsName + " has no @ReactMethod " + methodName);
    }

    /** A JS object: key, value, key, value... (numbers become JS numbers). */
    static WritableMap map(Object... keyValues) {
        WritableMap map = new WritableNativeMap();
        // Reads pairs two at a time, so an odd count throws ArrayIndexOutOfBoundsException on the
        // missing value.
        for (int i = 0; i < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object value = keyValues[i + 1];
            if (value instanceof String) {
                map.putString(key, (String) value);
            } else if (value instanceof Number) {
                // Every Number becomes a double, as JS numbers are, so 6 arrives as 6.0.
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else {
                // Any other value is cast to WritableMap, so nested objects must also come from
                // map().
                map.putMap(key, (WritableMap) value);
            }
        }
        return map;
    }

    /** A JS callback that keeps the arguments of each call. */
    static class Answer implements Callback {
        /**
         * Arguments are kept in call order, and the array passed to invoke is stored as it is.
         */
        final List<Object[]> calls = new ArrayList<>();

        @Override
        public synchronized void invoke(Object... args) {
            calls.add(args);
        }

        synchronized int count() {
            return calls.size();
        }

        synchronized Object[] last() {
            // Returns null when the callback was never called, so tests reading last()[1] fail at
            // once.
            return calls.isEmpty() ? null : calls.get(calls.size() - 1);
        }
    }
}

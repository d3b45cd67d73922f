// Stand-in for React Native's com.facebook.react.ReactRootView: a plain FrameLayout that keeps the app
// name and initial props it is started with and shows them as text (there is no JS to render the page).
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager reactInstanceManager;
    private String jsModuleName;
    private Bundle appProperties;
    private TextView pageView;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        this.reactInstanceManager = reactInstanceManager;
        this.jsModuleName = moduleName;
        this.appProperties = initialProperties;
        if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
            reactInstanceManager.createReactContextInBackground();
        }
        reactInstanceManager.attachRootView(this);
        if (pageView == null) {
            pageView = new TextView(getContext());
            addView(pageView);
        }
        pageView.setText(describe());
    }

    private String describe() {
        StringBuilder text = new StringBuilder(jsModuleName);
        if (appProperties != null) {
            for (String key : new TreeSet<>(appProperties.keySet())) {
                Object value = appProperties.get(key);
                if (value instanceof Map) {
                    value = new TreeMap<Object, Object>((Map<?, ?>) value);
                }
                text.append('\n').append(key).append(": ").append(value);
            }
        }
        return text.toString();
    }

    public void unmountReactApplication() {
        if (reactInstanceManager != null) {
            reactInstanceManager.detachRootView(this);
            reactInstanceManager = null;
        }
        if (pageView != null) {
            removeView(pageView);
            pageView = null;
        }
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    public String getJSModuleName() {
        return jsModuleName;
    }

    public Bundle getAppProperties() {
        return appProperties;
    }
}

/*
 * Hosts a React Native screen for the "userManager" key page. ReactBaseActivity calls
 * createReactInstanceManager, and that method builds the props, starts the app and sets the
 * content view. As a PermissionAwareActivity, it holds the JS permission listener and turns each
 * permission result into a pending callback, which runs at the next onResume.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.torsano.lib.util.PasswordEncoder;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.settings.AppSettings;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FeebiUserActivity extends ReactBaseActivity implements PermissionAwareActivity {

    @Nullable
    private Callback pendingCallback;
    @Nullable
    private PermissionListener permissionListener;

    /**
     * Props are only set when the intent has a "roomCode" extra; without it the bundle stays
     * empty, so JS gets neither params nor keyPage.
     */
    @Override
    public ReactInstanceManager createReactInstanceManager(ReactRootView reactRootView) {
        ReactInstanceManager reactInstanceManager = ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        AppComponent sessionStore = AppSettings.get(this);

        Bundle bundle = new Bundle();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("xid", sessionStore.getXid());
        map.put("unitId", sessionStore.getUnitId());

        String roomCode = getIntent().getStringExtra("roomCode");
        if (roomCode != null) {
            map.put("roomCode", roomCode);
            bundle.putSerializable("params", (Serializable) map);
            bundle.putString("keyPage", "userManager");
        }
        reactRootView.startReactApplication(reactInstanceManager, "releaseStrip", bundle);
        setContentView(reactRootView);
        return reactInstanceManager;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(final String[] permissions, final int requestCode, final PermissionListener listener) {
        // Below Android M nothing is requested, so the listener is never stored or called back.
        if (PasswordEncoder.isMarshmallowOrLater()) {

            permissionListener = listener;
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the stored permission result once and then drops it, so a later resume does not
        // deliver it again.
        if (this.pendingCallback != null) {
            this.pendingCallback.invoke();
            this.pendingCallback = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            @NonNull final String[] permissions,
            @NonNull final int[] grantResults) {
        // We store the permissions received in a callback that will be handled in onResume
        pendingCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                // A listener that returns true has finished and is released; one that returns
                // false is kept for later results.
                if (permissionListener != null &&
                        permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                    permissionListener = null;
                }
            }
        };
    }
}

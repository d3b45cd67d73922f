/*
 * Shows the "setPayPwd" page of the "releaseStrip" React component on the application's shared
 * ReactInstanceManager. The initial props carry the user's xid, unitId and userId plus a hasPayPwd
 * flag. onCreate injects the user component, opens a progress dialog on the top activity and sets
 * the root view as content. Lifecycle calls, back and menu keys, activity results and new intents
 * are passed on to the manager. onDestroy reports host destroy and unmounts the view but leaves
 * the shared manager running.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.torsano.cbase.ui.BaseActivity;
import com.torsano.lib.util.PasswordEncoder;
import com.torsano.oeshop.App;
import com.torsano.oeshop.R;
import com.torsano.oeshop.common.tools.ProgressDlgHelper;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.models.User;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class SetPayPwdActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    @Inject
    AppComponent userInfo;
    private ReactRootView reactRootView;
    private ReactInstanceManager reactInstanceManager;
    /**
     * Read from the "hasPayPwd" extra, false if it is absent, and passed to JS as a Boolean prop.
     */
    private boolean hasPayPwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        // Injection must run before userInfo is read below.
        App.getComponent().inject(this);
        ProgressDlgHelper.openDialog(App.get(this).getTopActivity());
        hasPayPwd = getIntent().getBooleanExtra("hasPayPwd", false);
        if (Build.VERSION.SDK_INT >= 23) {
        }
        reactInstanceManager = ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        reactRootView = new ReactRootView(this);
        // Example props: {xid, unitId, userId, pageNo 1, pageSize 5, hasPayPwd true}, sent with
        // keyPage "setPayPwd".
        final Bundle params = new Bundle();
        Map<String, Object> stringStringMap = new HashMap<>();
        stringStringMap.put("xid", userInfo.getXid());
        stringStringMap.put("unitId", userInfo.getUnitId());
        stringStringMap.put("userId", User.getIns(this).getUserId());
        stringStringMap.put("pageNo", 1);
        stringStringMap.put("pageSize", 5);
        stringStringMap.put("hasPayPwd", hasPayPwd);
        params.putString("keyPage", "setPayPwd");
        params.putSerializable("params", (Serializable) stringStringMap);
        // Uses the same component name as the release screens; keyPage alone chooses the page.
        reactRootView.startReactApplication(reactInstanceManager, "releaseStrip",
                params);
        setContentView(reactRootView);
    }

    /**
     * On Lollipop and later, clears the translucent flags, lays content out under the status bar
     * and colors the bar with background_half_black.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void initStatusBar() {
        if (PasswordEncoder.isLollipopOrLater()) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View
                    .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(this.getResources().getColor(R.color.background_half_black));
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(0);
        }
    }


    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (reactInstanceManager != null) {
            reactInstanceManager.onHostResume(this, this);
        }

    }

    /**
     * JS handles back first and calls invokeDefaultOnBackPressed when it does not consume the
     * press.
     */
    @Override
    public void onBackPressed() {
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens React's developer options dialog and is consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            reactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results on so React modules that started activities receive them.
        reactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
    /* Eg. Handle the permission request */
        if (requestCode == 30000 &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (reactInstanceManager != null) {
            reactInstanceManager.onNewIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // The shared manager is only told that this host is gone; it is not destroyed, so the
        // other screens keep using it.
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(this);
        }

        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
        }
        super.onDestroy();
    }

}

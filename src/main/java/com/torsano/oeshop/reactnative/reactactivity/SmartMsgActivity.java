/*
 * Shows the smart-home message page of "releaseStrip" in an activity that builds its own
 * ReactInstanceManager, loading "index.android.bundle" from assets with the listed packages.
 * Launch properties come from the "msgUnitId" and "msgRoomCode" intent extras plus the stored xid.
 * Lifecycle, back, new-intent and activity-result callbacks are forwarded to that manager. Because
 * this activity owns the manager, it destroys it in onDestroy.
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

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;
import com.microsoft.codepush.react.CodePush;
import com.torsano.cbase.ui.BaseActivity;
import com.torsano.lib.util.PasswordEncoder;
import com.torsano.oeshop.App;
import com.torsano.oeshop.R;
import com.torsano.oeshop.common.tools.ProgressDlgHelper;
import com.torsano.oeshop.reactnative.reactandroidmodule.AppReactPackage;
import com.torsano.oeshop.core.AppComponent;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.reactnative.ivpusic.imagepicker.PickerPackage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class SmartMsgActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {
    @Inject
    AppComponent userPreferences;
    private com.facebook.react.ReactRootView reactRootView;
    private com.facebook.react.ReactInstanceManager reactInstanceManager;
    private String msgRoomCode;

    private String msgUnitId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that the window flags apply when the React root is
        // attached.
        initStatusBar();
        App.getComponent().inject(this);
        // Opens a progress dialog on whatever activity App reports as the top one at this point.
        ProgressDlgHelper.openDialog(App.get(this).getTopActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

        }
        msgRoomCode = getIntent().getStringExtra("msgRoomCode");
        msgUnitId = getIntent().getStringExtra("msgUnitId");
        // A private instance, separate from the application's shared one, with developer support
        // off and starting in the RESUMED lifecycle state.
        reactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setBundleAssetName("index.android.bundle")
                .setJSMainModuleName("index.android")
                .addPackage(new MainReactPackage())
                .addPackage(new PickerPackage())
                .addPackage(new AppReactPackage())
                .addPackage(new com.belnelor.RCTCamera.RCTCameraPackage())
                .addPackage(new CodePush("YOUR_CODE_PUSH_DEPLOYMENT_KEY", this, false))
                .addPackage(new SvgPackage())
                .setUseDeveloperSupport(false).setInitialLifecycleState(LifecycleState.RESUMED).build();
        reactRootView = new com.facebook.react.ReactRootView(this);
        Bundle initialProperties = new Bundle();
        // Missing intent extras leave null values in the map for unitId and roomCode.
        Map<String, Object> param = new HashMap<>();
        param.put("xid", userPreferences.getXid());
        param.put("unitId", msgUnitId);
        param.put("pageNo", 1);
        param.put("pageSize", 5);
        param.put("roomCode", msgRoomCode);
        initialProperties.putString("keyPage", "smartHomeMessage");
        initialProperties.putSerializable("params", (Serializable) param);
        reactRootView.startReactApplication(reactInstanceManager, "releaseStrip", initialProperties);
        // 初始化
        setContentView(reactRootView);
    }


    @Override
    public void invokeDefaultOnBackPressed() {
        // Called when JavaScript does not consume a back press. It uses super.onBackPressed
        // directly, because the override below would pass the press back to React again.
        super.onBackPressed();
    }

    /**
     * 沉浸式状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void initStatusBar() {
        // On Lollipop and later, clears translucent bars, lays content out under the status bar
        // and colours it; earlier versions keep the default bars.
        if (PasswordEncoder.isLollipopOrLater()) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //注意其实View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN属性是为了让其在头部显示，为的是我们可以在自定义一个view作为状态栏
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(getResources().getColor(R.color.background_half_black));
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(0);
        }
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

    @Override
    public void onBackPressed() {
        if (reactInstanceManager != null) {
            // Back presses go to JavaScript first, which falls back through
            // invokeDefaultOnBackPressed.
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            // The menu key opens the manager's developer options dialog and consumes the event.
            reactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the React modules before the request code is checked.
        reactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
        if (requestCode == 30000) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    // SYSTEM_ALERT_WINDOW permission not granted...
                }
            }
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
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(this);
            // This activity owns the instance, so it is destroyed here rather than only paused.
            reactInstanceManager.destroy();
        }
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
        }
        super.onDestroy();
    }

}

/*
 * A base screen that builds its own ReactInstanceManager from the bundled "index.android.bundle"
 * asset with the main and app packages, starts "MyAwesomeApp" in a ReactRootView and uses that
 * view as its content. onCreate styles the status bar, creates the root view and then the manager.
 * Subclasses reach the manager through getReactInstanceManager and send events with emitToJs.
 * Lifecycle calls and back and menu keys go to the manager. onDestroy unmounts the view and
 * destroys the manager unless it is the application's shared one.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.torsano.cbase.ui.BaseActivity;
import com.torsano.lib.util.PasswordEncoder;
import com.torsano.oeshop.App;
import com.torsano.oeshop.R;
import com.torsano.oeshop.component.main.activity.MainActivity;
import com.torsano.oeshop.reactnative.reactandroidmodule.AppReactPackage;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Description   : react base activity  1.添加AppReactPackage 2.reactInstanceManager初始化，加载js文件
 *                 3.处理react界面的上下班关键接入点
 *                 4.状态栏处理
 */

public class ReactBaseActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {
    /**
     * Public so subclasses can reach it. It must exist before createReactInstanceManager runs,
     * because that method starts the app inside it.
     */
    public ReactRootView reactRootView;
    private ReactInstanceManager reactInstanceManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initStatusBar();
        reactRootView = new ReactRootView(this);
        reactInstanceManager = createReactInstanceManager(reactRootView);
    }

    /**
     * Builds the manager with developer support off and an initial lifecycle state of RESUMED,
     * starts the JS app with no initial props, and sets the root view as the content view,
     * replacing any earlier content.
     */
    public ReactInstanceManager createReactInstanceManager(ReactRootView reactRootView){

                ReactInstanceManager reactInstanceManager = ReactInstanceManager.builder()
                        .setApplication(getApplication())
                        .setBundleAssetName("index.android.bundle")
                        .setJSMainModuleName("index.android")
                        .addPackage(new MainReactPackage())
                        .addPackage(new AppReactPackage())
                        .setUseDeveloperSupport(false)
                        .setInitialLifecycleState(LifecycleState.RESUMED)
                        .build();
                reactRootView.startReactApplication(reactInstanceManager, "MyAwesomeApp",
                        null);

        setContentView(reactRootView);
        return reactInstanceManager;
    }


    /**
     * On Lollipop and later, clears the translucent flags, lays content out full screen under the
     * status bar and colors the bar with background_half_black.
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
     * When the top activity is a HomeSecurityActivity and the app's activity stack holds exactly
     * one activity, MainActivity is started with "home" before JS receives the back press. In
     * every case where a manager exists, JS gets the press; only a null manager uses the default
     * back behavior.
     */
    @Override
    public void onBackPressed() {
        if (reactInstanceManager != null) {
            Activity currentActivity = App.get(this).getTopActivity();
            if (currentActivity instanceof HomeSecurityActivity) {
                if (App.get(currentActivity).getActivityStack().size()
                        == 1) {
                    MainActivity.start(currentActivity, "home");
                    reactInstanceManager.onBackPressed();
                } else {
                    reactInstanceManager.onBackPressed();
                }
            } else {
                reactInstanceManager.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens the developer options dialog and is consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            reactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /** Sends an event to JS; while there is no JS context (not yet, or no longer) it is dropped. */
    protected void emitToJs(String event, Object data) {
        // Reads the current context on every call instead of caching it, so a context created
        // later is picked up.
        ReactContext reactContext = getReactInstanceManager().getCurrentReactContext();
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, data);
        }
    }

    @Override
    protected void onDestroy() {

        // The root view is unmounted before the manager is told that its host is gone.
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
        }
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(this);
            // an instance built by this screen goes with it; the app's shared one stays for the other screens
            if (reactInstanceManager != ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager()) {
                reactInstanceManager.destroy();
            }
        }
        super.onDestroy();
    }

    /**
     * Null until onCreate has run createReactInstanceManager; emitToJs depends on it being set.
     */
    public ReactInstanceManager getReactInstanceManager(){
        return reactInstanceManager;
    }


}

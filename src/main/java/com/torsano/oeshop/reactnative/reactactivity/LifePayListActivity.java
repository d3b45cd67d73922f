/*
 * Hosts a React Native screen for payment pages, and the intent's "keyPage" extra picks which
 * page. onCreate injects the session store, styles the status bar and builds props from the
 * session; it adds extra fields for "carRenew" and "unPayList", then starts the "releaseStrip" app
 * as the content view. Lifecycle, back and menu keys, new intents and activity results are
 * forwarded to the shared React instance manager, and onDestroy unmounts the view before the
 * superclass teardown.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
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
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.models.User;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Implements DefaultHardwareBackBtnHandler so that a back press JS does not consume comes back
 * through invokeDefaultOnBackPressed.
 */
public class LifePayListActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {
    private ReactInstanceManager reactInstanceManager;
    private ReactRootView reactRootView;

    @Inject
    AppComponent sessionStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getComponent().inject(this);

        setupStatusBar();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        }

        reactInstanceManager = ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        reactRootView = new ReactRootView(this);
        // 获取需要添加的参数，并在props中传入RN
        Bundle bundle = new Bundle();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("xid", sessionStore.getXid());
        map.put("unitId", sessionStore.getUnitId());
        // Fixed paging props ask for the first page of five entries.
        map.put("pageNo", 1);
        map.put("pageSize", 5);
        /**
         * keyPage的值
         * 1.lifePayList：物业账单列表
         * 2.carRenew:车位费续租/购买的支付
         */
        String keyPage = getIntent().getStringExtra("keyPage");
        // isEmpty also treats null as empty, which guarantees the switch below never gets a null
        // String; switching on a null String would throw a NullPointerException.
        if(TextUtils.isEmpty(keyPage)){
            keyPage = "lifePayList";
        }
        // A keyPage that matches no case is still passed to JS, with only the base props.
        switch (keyPage){
            case "lifePayList":
                break;
            case "carRenew":
                // The amount extra is used for both "amount" and "totalOrderMoney"; points and
                // cash are fixed at 0, and the business and area ids come from constants and the
                // session.
                map.put("orderNo", getIntent().getStringExtra("orderNo"));
                map.put("orderName", "车位费");
                String amount = getIntent().getStringExtra("amount");
                map.put("amount", amount);
                map.put("payUserId", User.getIns(this).getUserId());
                map.put("totalOrderMoney", amount);
                map.put("businessId", 30);
                map.put("areaId", sessionStore.getUnitId());
                map.put("consumerPoints", 0);
                map.put("consumerCash", 0);
                break;
            case "unPayList":
                // The extra is read as "roomcode" but sent as "roomCode"; putting "unitId"
                // replaces the session unit id stored earlier in the same map.
                String roomCode = getIntent().getStringExtra("roomcode");
                String unitId = getIntent().getStringExtra("unitId");
                map.put("roomCode", roomCode);
                map.put("unitId", unitId);
                break;
        }

        bundle.putString("keyPage", keyPage);
        bundle.putSerializable("params", (Serializable) map);
        // 添加你想加载的组件到ReactRootView
        reactRootView.startReactApplication(reactInstanceManager, "releaseStrip", bundle);
        setContentView(reactRootView);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the superclass directly so that the default back behaviour does not go through the
        // override below and back into the React instance manager.
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the React host after the activity's own pause.
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(this);
        }
        PasswordEncoder.onActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Tobin", "Life Pay List Activity onResume ");
        if (reactInstanceManager != null) {
            // Passes this activity as the back-button handler that React calls back into.
            reactInstanceManager.onHostResume(this,this);
        }
    }

    @Override
    public void onBackPressed() {
        // JS sees the back press first and calls invokeDefaultOnBackPressed if it does not handle
        // it.
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @TargetApi(19)
    protected void setupStatusBar() {
        // Clears the translucent bar flags, lays content out under the status bar, sets the status
        // bar colour, and then enables the tint manager with resource 0.
        if (PasswordEncoder.isLollipopOrLater()) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(getResources().getColor(R.color.background_half_black));

            com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(0);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens the React dev options dialog and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            reactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to React first, so that native modules which started the activity
        // receive their result.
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
        Log.d("Tobin", "Life Pay List Activity onNewIntent ");
        // Passes the new intent on to React only when a manager exists.
        if (reactInstanceManager != null) {
            reactInstanceManager.onNewIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // The React host is destroyed and the root view unmounted while the activity is still
        // valid, before super.onDestroy runs.
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(this);
        }
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
        }
        super.onDestroy();
    }
}

/*
 * Shows the "releaseStrip" React component on the application's shared ReactInstanceManager. It
 * opens the list page when no releaseId extra is given and the detail page for that id otherwise.
 * onCreate injects the user component, opens a progress dialog on the top activity, builds the
 * initial props and sets the root view as content. Lifecycle calls, back and menu keys, activity
 * results and new intents are passed on to the manager. It also serves React's runtime permission
 * requests: the listener is stored when a request is made, and the result is wrapped in
 * pendingCallback and run on the next onResume.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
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

public class ReleaseReactActivity extends BaseActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {
    @Inject
    AppComponent  userInfo;
    private ReactRootView reactRootView;
    private ReactInstanceManager reactInstanceManager;
    /**
     * A null or empty value selects the list page. Any other value is also sent to JS as the "id"
     * prop.
     */
    private String releaseId ;

    //代码动态申请权限的回调
    @Nullable
    private Callback pendingCallback;
    /**
     * Set by requestPermissions and cleared once it reports a result as handled. A listener that
     * returns false stays in place for later results.
     */
    @Nullable
    private PermissionListener permissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        //dagger2 注入
        App.getComponent().inject(this);
        // Opens a progress dialog on the app's top activity. This screen never closes it itself.
        ProgressDlgHelper.openDialog(App.get(this).getTopActivity());
        if (Build.VERSION.SDK_INT>=23){
        }
        releaseId = getIntent().getStringExtra("releaseId");
        // Uses the application-wide manager, so JS state is shared with the other screens built on
        // it.
        reactInstanceManager = ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        reactRootView = new ReactRootView(this);
        final Bundle params = new Bundle();
        Map<String,Object> stringStringMap=new HashMap<>();
        stringStringMap.put("xid", userInfo.getXid());
        stringStringMap.put("unitId", userInfo.getUnitId());
        stringStringMap.put("userId", User.getIns(this).getUserId());
        stringStringMap.put("pageNo",1);
        stringStringMap.put("pageSize",5);
        // Example: releaseId "42" gives keyPage "releaseStripDetail" and props {xid, unitId,
        // userId, pageNo 1, pageSize 5, id "42"}. A null or empty releaseId gives
        // "releaseStripList" with no id.
        if (TextUtils.isEmpty(releaseId)){
            params.putString("keyPage","releaseStripList");
        }else{
            params.putString("keyPage","releaseStripDetail");
            stringStringMap.put("id", releaseId);
        }

       params.putSerializable("params", (Serializable) stringStringMap);
        reactRootView.startReactApplication(reactInstanceManager,"releaseStrip",
                params);

        setContentView(reactRootView);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void initStatusBar()
    {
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

        // The permission result reaches JS here, after the host has resumed, rather than in
        // onRequestPermissionsResult. Clearing the field makes it run only once.
        if (pendingCallback != null) {
            pendingCallback.invoke();
            pendingCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // JS handles back first and falls back through invokeDefaultOnBackPressed.
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            reactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes activity results on so React modules that started activities receive them.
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
        if (reactInstanceManager != null && !TextUtils.isEmpty(releaseId)&& reactInstanceManager==null  ) {
            reactInstanceManager.onHostDestroy(this);
            reactInstanceManager.destroy();
        }
        // Unmounting detaches this screen's JS app from its root view.
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
        }
        super.onDestroy();
    }

    /**
     * Called by React modules that need permissions. On Marshmallow and later it stores the
     * listener and asks the platform. On older versions nothing happens and the listener is never
     * called.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        if (PasswordEncoder.isMarshmallowOrLater()) {
            permissionListener = listener;
            // The two-argument call resolves to the platform Activity.requestPermissions, not back
            // to this three-argument method.
            requestPermissions(permissions, requestCode);
        }
    }

    /**
     * The platform delivers this result before onResume. The arguments are therefore captured in a
     * callback that onResume runs, instead of calling the listener immediately.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        pendingCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                if (permissionListener != null &&
                        permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                    permissionListener = null;
                }
            }
        };
    }

}

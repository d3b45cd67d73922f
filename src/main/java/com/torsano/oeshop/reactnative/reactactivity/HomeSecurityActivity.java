/*
 * Hosts a React Native security screen whose key page comes from the intent and defaults to
 * "alarmWarning". The props hold the session ids, the unit's houses as JSON, and the current uid
 * only when it matches one of those houses. A static instance lets other code reach the live
 * activity while it exists. Local "com.home.security.notify" broadcasts are forwarded to JS as
 * "notifyJS" events, and a new intent that carries a keyPage sends JS to "alarmMsg". Permission
 * results are deferred to onResume as in the other React screens.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.google.gson.Gson;
import com.torsano.greendao.House;
import com.torsano.lib.util.PasswordEncoder;
import com.torsano.oeshop.App;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.dao.HouseDao;
import com.torsano.oeshop.settings.AppSettings;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class HomeSecurityActivity extends ReactBaseActivity implements PermissionAwareActivity {
    /**
     * Assigned when the React view is created and reset to null in onDestroy, so it is null
     * whenever no instance is alive.
     */
    public static HomeSecurityActivity instance;

    @Inject
    HouseDao houseRepository;

    @Nullable private Callback pendingCallback;
    @Nullable private PermissionListener permissionListener;

    @Override
    public ReactInstanceManager createReactInstanceManager(ReactRootView reactRootView) {
        // Injection happens here because this is the first place houseRepository is used.
        App.getComponent().inject(this);
        instance = this;
        ReactInstanceManager reactInstanceManager = ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        AppComponent sessionStore = AppSettings.get(this);

        Bundle bundle = new Bundle();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("xid", sessionStore.getXid());
        map.put("unitId", sessionStore.getUnitId());
        List<House> houseList = houseRepository.queryHouses(sessionStore.getUnitId(), false);
        // Gson turns a null list into the string "null", so "roomList" is always present.
        String roomList = new Gson().toJson(houseList);// 解析成json传给RN端
        map.put("roomList", roomList);
        if (houseList!=null)
        {
            String uid=sessionStore.getCurrentUid();
            if (uid!=null)
            {
                boolean  isExistUniId=false;
                // Each house's key is its uid and rid joined by an underscore; for example, uid
                // "a" and rid "b" give "a_b". The first match stops the loop, and if nothing
                // matches, the flag from the last comparison is false and "uid" is left out.
                for(House  house: houseList)
                {
                    String currentID=house.getUid()+"_"+house.getRid();
                    isExistUniId=currentID.equals(uid);
                    if (isExistUniId)
                    {
                        break;
                    }
                }
                if (isExistUniId)
                {
                    map.put("uid", uid);
                }

            }
        }
        bundle.putSerializable("params", (Serializable) map);
        String keyPage = getIntent().getStringExtra("keyPage");
        // Both a missing and an empty extra fall back to the alarm warning page.
        if (TextUtils.isEmpty(keyPage)) {
            keyPage = "alarmWarning";
        }
        bundle.putString("keyPage", keyPage);
        reactRootView.startReactApplication(reactInstanceManager, "releaseStrip", bundle);
        setContentView(reactRootView);
        // A local receiver only gets broadcasts sent through LocalBroadcastManager inside this
        // process; it is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(notifyReceiver, new IntentFilter("com.home.security.notify"));
        return reactInstanceManager;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any non-empty keyPage extra, whatever its value, sends JS to "alarmMsg"; the extra
        // itself is not forwarded.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("keyPage"))) {
            emitGotoAlarmPage();
        }
    }

    private void emitGotoAlarmPage() {
        emitToJs("gotoTargetRnPage", "alarmMsg");
    }

    /**
     * Public wrapper that lets the receiver, and code holding the static instance, send an event
     * with a map payload.
     */
    public void emitEvent(String event, WritableMap data) {
        emitToJs(event, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notifyReceiver);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(final String[] permissions, final int requestCode, final PermissionListener listener) {
        // Below Android M nothing is requested and the listener is never stored.
        if (PasswordEncoder.isMarshmallowOrLater()) {

            permissionListener = listener;
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Delivers the deferred permission result once, after the activity is back in the
        // foreground.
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
                // A listener that returns true has finished and is released; otherwise it stays
                // for later results.
                if (permissionListener != null &&
                        permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                    permissionListener = null;
                }
            }
        };
    }

    /**
     * Wraps the "msgExtra" string under the "message" key and emits it as "notifyJS".
     */
    BroadcastReceiver notifyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WritableMap maps = new WritableNativeMap();
            maps.putString("message", intent.getStringExtra("msgExtra"));
            emitEvent("notifyJS", maps);
        }
    };
}

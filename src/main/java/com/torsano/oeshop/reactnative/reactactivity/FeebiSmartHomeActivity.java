/*
 * Hosts a React Native screen that opens on the "feebismartHome" key page, passing session ids, an
 * optional push payload and a room code as launch props, and turns native broadcasts into JS
 * device events. onCreate injects dependencies and reads an optional serialized PushBean from the
 * intent. It then starts a network fetch of the tip text, registers a minute-tick receiver, loads
 * the native libraries and SDKs, and calls setupReactPage to build or reuse the root layout before
 * setting it as the content view. The shared reactContext field comes from the instance manager or
 * from the context-initialized listener, and every emit path checks it for null, so events sent
 * before the JS context exists are dropped. onDestroy unregisters both receivers, unmounts the
 * React app and clears the soft-referenced layout cache.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.lib.funsdk.support.FunSupport;
import com.torsano.cbase.http.BaseResponse;
import com.torsano.cbase.ui.BaseActivity;
import com.torsano.greendao.House;
import com.torsano.lib.util.PasswordEncoder;
import com.torsano.oeshop.App;
import com.torsano.oeshop.R;
import com.torsano.oeshop.api.ChickenSoupService;
import com.torsano.oeshop.base.BaseCallback;
import com.torsano.oeshop.common.ThrowableAction;
import com.torsano.oeshop.common.TimeUtils;
import com.torsano.oeshop.common.tools.SmartUtil;
import com.torsano.oeshop.dao.HouseDao;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.core.NativeLibraryLoader;
import com.torsano.oeshop.core.PermissionChecker;
import com.torsano.oeshop.models.ChickenSoupModel;
import com.torsano.oeshop.reactnative.model.PushBean;
import com.torsano.oeshop.reactnative.reactandroidmodule.FeibeeManager;

import example.com.smarthome.init.SmartHomeInitializer;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Implements DefaultHardwareBackBtnHandler so that the React instance manager can hand a back
 * press back to this activity, through invokeDefaultOnBackPressed, when JS does not consume it.
 */
public class FeebiSmartHomeActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    /**
     * Filled by App.getComponent().inject(this) in onCreate and null before that, so nothing that
     * reads it may run earlier; it supplies xid, unitId and login state, and it caches the
     * "netChickenContent" tip.
     */
    @Inject
    AppComponent sessionStore;

    @Inject
    HouseDao houseRepository;

    @Inject
    ChickenSoupService apiService;

    private ReactInstanceManager reactInstanceManager;
    private ReactRootView reactRootView;

    /**
     * Taken in setupReactPage from the cached network tip or, when none is cached, from the
     * current time tip; refreshChickenMessage compares later time tips against it.
     */
    private String chickenMessage;

    /**
     * When non-empty, roomCode is sent as a prop and raises the SmartUtil refresh flag; a
     * non-empty unitId overrides the session unit id in the props; both are reset to null in
     * onDestroy.
     */
    private String roomCode;
    private String unitId;
    private String lastUnitId;
    /**
     * Set only from the launching intent's "pushBean" extra and sent to JS as the JSON
     * "pushLaunch" prop.
     */
    private PushBean pushBean = null;

    private AnimationDrawable progressAnimation = null;
    FrameLayout rootLayout;
    ImageView progressView;
    View progressLayout;
    LayoutInflater inflater;

    /**
     * A SoftReference lets the garbage collector reclaim the layout under memory pressure;
     * getCachedLayout then returns null and setupReactPage builds a new view.
     */
    private SoftReference<FrameLayout> cachedRootLayout;
    private List<House> houseList = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getComponent().inject(this);

        // getExtras() returns null when the intent carries no extras, so pushBean stays null and
        // no "pushLaunch" prop is sent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pushBean = (PushBean) bundle.getSerializable("pushBean");
        }

        setupStatusBar();
        // The response is delivered on the main thread, so it cannot arrive before onCreate
        // returns; setupReactPage below reads the tip stored by an earlier fetch, and the new one
        // reaches JS through refreshChickenMessage on a later minute tick.
        fetchChickenSoup();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);

        inflater = LayoutInflater.from(this);
        // ACTION_TIME_TICK is delivered only to receivers registered at runtime and fires once a
        // minute; each tick calls refreshChickenMessage.
        registerReceiver(timeTickReceiver, filter);

        reactInstanceManager = ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        // The listener stores the context when it is first created; if a context already exists,
        // createReactView or setupReactPage reads it directly with getCurrentReactContext.
        reactInstanceManager.addReactInstanceEventListener(reactInstanceListener);
        // 加载SDK必要的库
        NativeLibraryLoader.getInstance(this).loadLibraries(new String[]{"libfisheye.so", "libzllcmd.so", "libvrsoft.so", "libFunSDK.so",
                "libSDL.so", "libmediaplayer.so"});
        FunSupport.getInstance().init(getApplicationContext());
        SmartHomeInitializer.init(getApplicationContext());
        // Must run before setContentView because it is what assigns rootLayout.
        setupReactPage();
        setContentView(rootLayout);
    }

    /**
     * Builds the launch props and registers the login receiver; reuses the cached root layout when available.
     */
    public void setupReactPage() {
        Bundle bundle = new Bundle();
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("xid", sessionStore.getXid());
        // An empty or null unitId field falls back to the session's unit id.
        if (TextUtils.isEmpty(unitId)) {
            map.put("unitId", sessionStore.getUnitId());
        } else {
            map.put("unitId", unitId);
        }
        // Fixed paging props ask for the first page of five entries.
        map.put("pageNo", 1);
        map.put("pageSize", 5);
        if (pushBean != null) {
            map.put("pushLaunch", new Gson().toJson(pushBean));
        }
        // A room code also raises the shared refresh flag; on the cached-layout path below, this
        // makes the flag read true in the same call, so onLoginResult is emitted.
        if (!TextUtils.isEmpty(roomCode)) {
            map.put("roomCode", roomCode);
            SmartUtil.setIsNeedFresh(true);
        } else {
            map.put("roomCode", "");
        }

        // The HashMap is stored as one Serializable "params" entry next to the "keyPage" string in
        // the props bundle.
        bundle.putSerializable("params", (Serializable) map);
        bundle.putString("keyPage", "feebismartHome");

        String netChickenMessage = sessionStore.getString("netChickenContent");
        if (TextUtils.isEmpty(netChickenMessage)) {
            chickenMessage = TimeUtils.getCurentTimeTip(this);
        } else {
            chickenMessage = netChickenMessage;
        }

        // The receiver handles the four actions below; each action is handled in
        // LoginReceiver.onReceive.
        loginReceiver = new LoginReceiver();
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("talleno.login.update");
        loginFilter.addAction("talleno.loading.close");
        loginFilter.addAction("talleno.gethouse.success");
        loginFilter.addAction("talleno.permission.change");
        registerReceiver(loginReceiver, loginFilter);

        rootLayout = getCachedLayout();

        // No cache, or a cache the collector has reclaimed, builds a new view; otherwise the
        // existing view is reused, and the props built above are not passed to it.
        if (rootLayout == null) {
            createReactView(inflater, bundle);

        } else {
            // Covers a reuse that happens before the initialization listener has fired.
            if (reactContext == null) {
                reactContext = reactInstanceManager.getCurrentReactContext();
            }

            // The flag is read once and reset, so one raised flag causes one emission; logged in
            // sends 1, otherwise 0.
            boolean needFresh = SmartUtil.isIsNeedFresh();
            if (needFresh) {
                SmartUtil.setIsNeedFresh(false);
            }

            if (needFresh) {
                int type = sessionStore.isLoggedIn()?1:0;
                emitLoginResult(type);
            }
        }
    }

    /**
     * Builds a FrameLayout that holds the ReactRootView with a full-screen progress overlay on top
     * of it; the overlay is added last so it draws above the React view, and it stays until a
     * "talleno.loading.close" broadcast hides it.
     */
    public void createReactView(LayoutInflater inflater, Bundle bundle) {
        rootLayout = new FrameLayout(this);
        reactRootView = new ReactRootView(this);
        progressLayout = inflater.inflate(R.layout.view_rn_progress_custom, null);
        // Can be null if the React context has not been created yet; reactInstanceListener fills
        // the field later.
        reactContext = reactInstanceManager.getCurrentReactContext();

        // Starts the JS module "releaseStrip" with the bundle as its initial props.
        reactRootView.startReactApplication(reactInstanceManager, "releaseStrip", bundle);

        rootLayout.addView(reactRootView);
        progressView = (ImageView) progressLayout.findViewById(R.id.progress_view);
        progressView.setImageResource(R.drawable.header_refresh);
        // The cast requires the header_refresh drawable to be an AnimationDrawable.
        progressAnimation = (AnimationDrawable) progressView.getDrawable();
        houseList = houseRepository.queryHouses(sessionStore.getUnitId(), false);
        lastUnitId = sessionStore.getUnitId();
        Log.i("Mira", "lastUnitId:" + lastUnitId);
        if (progressAnimation != null) {
            // setOneShot(false) makes the frames loop until the receiver stops the animation.
            progressAnimation.setOneShot(false);
            progressAnimation.start();
        }
        // The reference points to the same FrameLayout object, so the overlay added on the next
        // line is part of the cached layout too.
        cachedRootLayout = new SoftReference<FrameLayout>(rootLayout);
        rootLayout.addView(progressLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns null when no cache was made or when its referent has been reclaimed.
     */
    protected FrameLayout getCachedLayout() {
        return (cachedRootLayout == null || cachedRootLayout.get() == null) ? null : cachedRootLayout.get();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the superclass directly so that the default back behaviour does not go through the
        // override below and back into the React instance manager.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (reactInstanceManager != null) {
            // JS sees the back press first; if JS does not handle it, React calls
            // invokeDefaultOnBackPressed.
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens the React dev options dialog and consumes the event by returning
        // true.
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            reactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (reactInstanceManager != null) {
            reactInstanceManager.onNewIntent(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pushBean = null;
        roomCode = null;
        unitId = null;
        if (reactInstanceManager != null) {
            // The listener is removed before onHostDestroy, so a context created later cannot be
            // written into this destroyed activity.
            reactInstanceManager.removeReactInstanceEventListener(reactInstanceListener);
            reactInstanceManager.onHostDestroy(this);
        }
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
        // Empties the root layout and unmounts the React app; SmartUtil's clear flag is then
        // raised for code elsewhere that reads it.
        destroyReactView();
        SmartUtil.setIsNeedClear(true);
        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
        }
    }

    public void destroyReactView() {
        // Clears the soft cache and removes every child, including the ReactRootView and the
        // overlay, before the unmount.
        clearCachedViews();
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
        }
    }

    public void clearCachedViews() {
        if (cachedRootLayout != null) {
            cachedRootLayout.clear();
        }
        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("ReactNativeJS", "onResume");
        if (reactInstanceManager != null) {
            // Passes this activity as the back-button handler that React calls back into.
            reactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("ReactNativeJS", "onPause");
        PasswordEncoder.onActivityPause();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(this);
        }
    }

    private ReactInstanceManager.ReactInstanceEventListener reactInstanceListener = new ReactInstanceManager.ReactInstanceEventListener() {
        @Override
        public void onReactContextInitialized(ReactContext reactContext) {
            FeebiSmartHomeActivity.this.reactContext = reactContext;
        }
    };

    private ReactContext reactContext;
    /**
     * Each action is handled independently; any branch that forwards data to JS does nothing while
     * reactContext is null.
     */
    public class LoginReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null&&intent.getAction().equals("talleno.login.update")){
                // A missing extra counts as 0; a state of 0 also clears FeibeeManager's static
                // account and login flag before the state is emitted.
                int loginState = intent.getIntExtra("loginState",0);
                if(loginState==0) {
                    FeibeeManager.currentAccount = "";
                    FeibeeManager.isLogin = false;
                }
                emitLoginResult(loginState);
            }else if(intent != null && intent.getAction().equals("talleno.loading.close")){
                // isShown() skips an overlay that is already hidden, so a repeated close broadcast
                // does nothing.
                if (progressLayout!=null&&progressLayout.isShown()) {
                    progressAnimation.stop();
                    progressLayout.setVisibility(View.GONE);
                }
            }else if(intent != null && intent.getAction().equals("talleno.gethouse.success")){
                // The house list arrives as a JSON string and is forwarded unchanged as the
                // "refreshHouse" event.
                String jsonHouseList = intent.getStringExtra("houselist");
                if (reactContext != null) {
                    reactContext
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("refreshHouse", jsonHouseList);
                }
            }else if(intent != null && intent.getAction().equals("talleno.permission.change")){
                // The permission result for the code 3004 is sent as a boolean in
                // "onRefreshPermission".
                boolean hasPermission = PermissionChecker.hasPermission((short) 3004);
                if (reactContext != null) {
                    reactContext
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("onRefreshPermission", hasPermission);
                }
            }
        }
    }

    private LoginReceiver loginReceiver;

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    protected void setupStatusBar() {
        // Clears the translucent bar flags, lets content lay out under the status bar, sets the
        // status bar colour, and then enables the tint manager with resource 0.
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

    public void emitLoginResult(int type) {
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onLoginResult", type);
        }
    }

    /**
     * Reads the "pushBean" extra from the given bundle, serializes it with Gson into the "message"
     * key of a map, and emits the map as "notifyJS".
     */
    public void emitNotifyJs(Bundle bundle) {
        if (reactContext != null) {
            WritableMap forBundleMap = new WritableNativeMap();

            PushBean pushBean = (PushBean) bundle.getSerializable("pushBean");
            forBundleMap.putString("message", new Gson().toJson(pushBean));
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("notifyJS", forBundleMap);
        }
    }
    /**
     * A final field, so the receiver exists before onCreate registers it and is still the same
     * object when onDestroy unregisters it.
     */
    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                refreshChickenMessage();
            }
        }
    };

    /**
     * With no network tip cached, it emits the current time tip only when that tip differs from
     * chickenMessage; chickenMessage is not updated afterwards, so once the tip changes the event
     * is sent on every tick. When a network tip is cached, that tip is emitted on every tick.
     */
    public void refreshChickenMessage() {

        if (reactContext != null) {
            String currentTimeTip = TimeUtils.getCurentTimeTip(this);
            String netMessage = sessionStore.getString("netChickenContent");
            if (TextUtils.isEmpty(netMessage)) {
                if (!chickenMessage.equals(currentTimeTip)) {
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("updateChickenMessage", currentTimeTip);
                }
            } else {
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("updateChickenMessage", netMessage);
            }
        }
    }

    /**
     * 获取每日热点
     */
    public void fetchChickenSoup() {
        // Requests the tip for the session unit on the IO scheduler and handles the result on the
        // main thread; a success stores markedWords under "netChickenContent", and failures and
        // errors are ignored.
        apiService.getChickenSoup(sessionStore.getUnitId()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseCallback<BaseResponse<ChickenSoupModel>>(this) {
            @Override
            public void onSuccessedCall(BaseResponse<ChickenSoupModel> response) {
                ChickenSoupModel model = response.getData();
                String message = model.getMarkedWords();
                sessionStore.putString("netChickenContent", message);
            }

            @Override
            public void onFailedCall(BaseResponse<ChickenSoupModel> response) {

            }
        }, new ThrowableAction(this) {
            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

}

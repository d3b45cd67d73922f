/*
 * Hosts a React Native screen on the application's shared ReactInstanceManager. It starts the
 * "releaseStrip" component with a keyPage for either the message page or the home page, and shows
 * an animated progress layer on top until a broadcast says loading is over. onCreate reads the
 * launch extras; initData then builds the initial props, registers the broadcast receiver, builds
 * the view through initView or reuses a cached container, and sends events to JS. The current
 * ReactContext is shared state: it is read when the view is built and updated by a listener when a
 * context finishes initializing, and each emit to JS is skipped while it is null. Lifecycle calls,
 * back and menu keys, activity results and new intents are passed on to the instance manager.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.lib.funsdk.support.FunSupport;
import com.torsano.cbase.ui.BaseActivity;
import com.torsano.greendao.House;
import com.torsano.lib.util.PasswordEncoder;
import com.torsano.oeshop.App;
import com.torsano.oeshop.R;
import com.torsano.oeshop.common.tools.SmartUtil;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.core.NativeLibraryLoader;
import com.torsano.oeshop.dao.HouseDao;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Description   : 智能家居
 */

public class OrviboSmartHomeActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {
    /**
     * Injected in onCreate. It supplies xid, the default unitId and the login state that is sent
     * to JS.
     */
    @Inject
    AppComponent userInfo;
    /**
     * Injected together with userInfo. It is queried only in initView.
     */
    @Inject
    HouseDao houseRepository;

    private ReactRootView rootView;
    private ReactInstanceManager reactInstanceManager;
    /**
     * Null until initView reads the manager's current context or reactListener reports one.
     * notifyLoginResult and notifyJsToMessage send nothing while it is null.
     */
    private ReactContext reactContext;
    LayoutInflater inflater;
    FrameLayout container;
    ImageView progressView;
    View progressLayout;
    private LoginReceiver loginReceiver;
    private AnimationDrawable progressAnimation = null;
    private boolean isMessage;
    private String roomCode;
    private String unitId;
    /**
     * A soft reference, so the garbage collector may clear the container under memory pressure;
     * getCachedContainer then returns null.
     */
    private SoftReference<FrameLayout> cachedContainer;
    private List<House> houses = null;
    private String defaultUnitId;

    /**
     * The steps run in a fixed order. Injection comes before initData reads userInfo. The extras
     * are read before initData chooses the props. reactInstanceManager is obtained before initView
     * starts the root view. setContentView runs last because container is only assigned inside
     * initData.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        App.getComponent().inject(this);
        // The three native libraries are loaded before FunSupport is initialized with the
        // application context.
        NativeLibraryLoader.getInstance(this).loadLibraries(new String[]{"libfisheye.so", "libvrsoft.so", "libFunSDK.so"});
        FunSupport.getInstance().init(getApplicationContext());
        Bundle bundle = getIntent().getExtras();
        // Without extras, isMessage stays false and roomCode and unitId stay null. initData treats
        // that as the home page for the user's own unit.
        if (bundle != null) {
            isMessage = bundle.getBoolean("isMessage");
            roomCode = bundle.getString("roomCode");
            unitId = bundle.getString("unitId");
        }
        inflater = LayoutInflater.from(this);
        reactInstanceManager = ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        // Registered before initData builds the view, so a context that finishes initializing
        // after the root view starts is still stored in reactContext.
        reactInstanceManager.addReactInstanceEventListener(reactListener);
        initData();
        setContentView(container);
    }

    /**
     * Builds a FrameLayout with the ReactRootView underneath and the progress layout on top. It
     * starts the "releaseStrip" JS component with params as its initial props, starts the looping
     * refresh animation and stores the container in cachedContainer.
     */
    public void initView(LayoutInflater inflater, Bundle params) {
        container = new FrameLayout(this);
        rootView = new ReactRootView(this);
        progressLayout = inflater.inflate(R.layout.view_rn_progress_custom, null);
        // Can be null if the JS context has not been created yet; reactListener fills it in later.
        reactContext = reactInstanceManager.getCurrentReactContext();

        rootView.startReactApplication(reactInstanceManager,
                "releaseStrip", params);
        container.addView(rootView);
        progressView = (ImageView) progressLayout.findViewById(R.id.progress_view);
        progressView.setImageResource(R.drawable.header_refresh);
        // The cast requires header_refresh to be an animation-list drawable. The null check below
        // only covers getDrawable returning null.
        progressAnimation = (AnimationDrawable) progressView.getDrawable();
        houses = houseRepository.queryHouses(userInfo.getUnitId(), false);
        defaultUnitId = userInfo.getUnitId();
        if (progressAnimation != null) {
            // setOneShot(false) makes the frames loop until the loading-close broadcast stops
            // them.
            progressAnimation.setOneShot(false);
            progressAnimation.start();
        }
        cachedContainer = new SoftReference<FrameLayout>(container);
        // Added after the root view, so it draws over the React content until the receiver hides
        // it.
        container.addView(progressLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Assembles the initial props, registers the receiver, resolves the container and sends any
     * room event. Example: with an empty unitId extra and roomCode "R1", the props are {xid,
     * unitId: the user's unit, pageNo 1, pageSize 5, roomCode "R1"}, and SmartUtil's refresh flag
     * is set.
     */
    private void initData() {
        final Bundle params = new Bundle();
        Map<String, Object> stringStringMap = new HashMap<>();
        stringStringMap.put("xid", userInfo.getXid());
        // A null or empty unitId extra falls back to the logged-in user's unit.
        if (TextUtils.isEmpty(unitId)) {
            stringStringMap.put("unitId", userInfo.getUnitId());
        } else {
            stringStringMap.put("unitId", unitId);
        }
        stringStringMap.put("pageNo", 1);
        stringStringMap.put("pageSize", 5);
        if (!TextUtils.isEmpty(roomCode)) {
            stringStringMap.put("roomCode", roomCode);
            // Sets the shared refresh flag. When a cached container is reused, the login state is
            // then pushed to JS again.
            SmartUtil.setIsNeedFresh(true);
        } else {
            // roomCode is always present in the props. It is an empty string when no extra was
            // given.
            stringStringMap.put("roomCode", "");
        }
        params.putSerializable("params", (Serializable) stringStringMap);

        // keyPage chooses which page the shared "releaseStrip" component shows.
        if (isMessage) {
            params.putString("keyPage", "smartHomeMessage");
        } else {
            params.putString("keyPage", "oribosmartHome");
        }

        loginReceiver = new LoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("talleno.login.update");
        filter.addAction("talleno.loading.close");
        // Unregistered in onDestroy. Both actions arrive as broadcasts sent from elsewhere in the
        // app.
        registerReceiver(loginReceiver, filter);
        // The view is built only when no cached container can be reached. Otherwise the existing
        // view tree is reused, and the context is fetched if it is not yet known.
        container = getCachedContainer();
        if (container == null) {
            initView(inflater, params);

        } else {
            if (reactContext == null) {
                reactContext = reactInstanceManager.getCurrentReactContext();
            }

            boolean isNeedFresh = false;

            // The flag is read and then cleared, so one refresh request produces at most one login
            // event.
            if (SmartUtil.isIsNeedFresh()) {
                SmartUtil.setIsNeedFresh(false);
                isNeedFresh = true;
            }

            if (isNeedFresh) {
                // Sends 1 when the user is logged in and 0 otherwise. This is the same encoding
                // the login broadcast uses, where 0 is the default.
                notifyLoginResult(userInfo.isLoggedIn() ? 1 : 0);
            }
        }

        // 通知js消息跳页 (once the page has its JS context)
        if (!isMessage && !TextUtils.isEmpty(roomCode)) {
            // Runs only when a roomCode came in and the message page is not the one being opened.
            // The payload always has isOpenMsg set to true.
            Bundle bundle = new Bundle();
            bundle.putString("roomCode", roomCode);
            bundle.putString("unitId", unitId);
            bundle.putBoolean("isOpenMsg", true);
            notifyJsToMessage(bundle);
        }
    }

    /**
     * On Lollipop and later, clears the translucent flags and sets LAYOUT_FULLSCREEN so content
     * draws under the status bar, then colors the bar with background_half_black.
     */
    @TargetApi(21)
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

    /**
     * Handles the two actions registered in initData. A login update passes its loginState extra
     * to JS, defaulting to 0 when the extra is missing. A loading-close broadcast stops the
     * animation and hides the progress overlay.
     */
    public class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("talleno.login.update")) {
                int loginState = intent.getIntExtra("loginState", 0);
                notifyLoginResult(loginState);
            } else if (intent != null && intent.getAction().equals("talleno.loading.close")) {


                if (progressLayout != null) {
                    // isShown is true only while the overlay and all its ancestors are visible, so
                    // a repeated close broadcast does nothing.
                    if (progressLayout.isShown()) {
                        progressAnimation.stop();
                        progressLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    /**
     * Keeps reactContext current whenever the instance manager finishes creating a context,
     * including a context created again later.
     */
    private ReactInstanceManager.ReactInstanceEventListener reactListener = new ReactInstanceManager.ReactInstanceEventListener() {
        @Override
        public void onReactContextInitialized(ReactContext reactContext) {
            OrviboSmartHomeActivity.this.reactContext = reactContext;
        }
    };


    /**
     * Called by React when JS does not handle a back press. It falls through to the normal
     * activity back behavior.
     */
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
     * JS gets the first chance to handle back. It hands control back through
     * invokeDefaultOnBackPressed when it does not consume the press.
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
        // The menu key opens React's developer options dialog. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            reactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Passes results on so that React native modules which started activities receive them.
        reactInstanceManager.onActivityResult(this, requestCode, resultCode, data);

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

    /**
     * Removes the listener first so no context callback reaches a destroyed screen, then reports
     * host destroy and unmounts the root view. The shared instance manager is not destroyed.
     */
    @Override
    protected void onDestroy() {
        if (reactInstanceManager != null) {
            reactInstanceManager.removeReactInstanceEventListener(reactListener);
            reactInstanceManager.onHostDestroy(this);
        }
        unregisterReceiver(loginReceiver);
        if (rootView != null) {
            rootView.unmountReactApplication();
        }
        super.onDestroy();
    }

    /**
     * Returns null both when initView has not run and when the soft reference has been cleared.
     */
    protected FrameLayout getCachedContainer() {
        if (cachedContainer != null && cachedContainer.get() != null) {
            return cachedContainer.get();
        }

        return null;
    }

    /**
     * Emits "onLoginResult" with the raw int. Nothing is sent or queued while reactContext is
     * null.
     */
    public void notifyLoginResult(int loginState) {
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onLoginResult", loginState);
        }
    }


    /**
     * Copies unitId, roomCode and isOpenMsg from the bundle and emits them as one JSON string, for
     * example {"unitId":"U1","roomCode":"R1","isOpenMsg":true}. isOpenMsg defaults to false when
     * it is absent.
     */
    public void notifyJsToMessage(Bundle bundle) {
        if (reactContext != null) {
            boolean isOpenMsg = bundle.getBoolean("isOpenMsg", false);
            Log.i("Tien", "notifyJsToMessage---------" + isOpenMsg);
            Map<String, Object> stringStringMap = new HashMap<>();
            stringStringMap.put("unitId", bundle.getString("unitId"));
            stringStringMap.put("roomCode", bundle.getString("roomCode"));
            stringStringMap.put("isOpenMsg", bundle.getBoolean("isOpenMsg", false));
            String json = new Gson().toJson(stringStringMap);
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("notifyJsToMessage", json);
        }
    }
}

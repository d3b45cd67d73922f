/*
 * Runs the smart-home page of the React Native app "releaseStrip" inside a fragment, using the
 * application-wide React instance manager. onCreate injects dependencies, starts fetching the
 * chicken soup text, registers a minute-tick receiver and loads the native libraries. onCreateView
 * builds the launch properties: account, unit, room, push payload and navigation-bar metrics. It
 * then either starts a new React root in a FrameLayout held through a SoftReference, or reuses
 * that cached layout. Native events reach JavaScript through the device event emitter, and every
 * emit is skipped while reactContext is null. Broadcasts for login, loading-close, house list and
 * permission changes are relayed to JavaScript, and a static pendingBundle holds a push
 * notification until the loading overlay has closed.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.lib.funsdk.support.FunSupport;
import com.torsano.cbase.http.BaseResponse;
import com.torsano.cbase.ui.BaseFragment;
import com.torsano.greendao.House;
import com.torsano.oeshop.App;
import com.torsano.oeshop.R;
import com.torsano.oeshop.api.ChickenSoupService;
import com.torsano.oeshop.dao.HouseDao;
import com.torsano.oeshop.base.BaseCallback;
import com.torsano.oeshop.common.ThrowableAction;
import com.torsano.oeshop.common.TimeUtils;
import com.torsano.oeshop.common.tools.SmartUtil;
import com.torsano.oeshop.component.main.activity.MainActivity;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.core.NativeLibraryLoader;
import com.torsano.oeshop.core.PermissionChecker;
import com.torsano.oeshop.models.ChickenSoupModel;
import com.torsano.oeshop.reactnative.model.Message;
import com.torsano.oeshop.reactnative.model.PushBean;
import com.torsano.oeshop.reactnative.reactandroidmodule.FeibeeManager;
import com.torsano.oeshop.reactnative.reactmanager.ReacNativeManager;
import com.torsano.lib.util.PasswordEncoder;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import example.com.smarthome.init.SmartHomeInitializer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SmartHomeFragment extends BaseFragment implements DefaultHardwareBackBtnHandler {
    /**
     * Static, so code outside this fragment can set it before any instance exists.
     * sendPendingBundle delivers it as a type-1 notification and clears it only when loadingClosed
     * is already true.
     */
    public static Bundle pendingBundle = null;
    @Inject
    AppComponent userPreferences;
    /**
     * Read from the "pushBean" argument and passed to JavaScript as JSON under the "pushLaunch"
     * launch property.
     */
    private PushBean pushBean = null;//推送后的内容
    private com.facebook.react.ReactRootView reactRootView;
    private com.facebook.react.ReactInstanceManager reactInstanceManager;
    private com.facebook.react.bridge.ReactContext reactContext;

    private LoginReceiver loginReceiver;
    private AnimationDrawable progressAnimation = null;
    private String roomCode;
    private String unitId;
    @Inject
    HouseDao houseDao;
    ImageView progressImage;
    /**
     * Softly held so that a view created again can reuse the running React root. If the garbage
     * collector clears it, onCreateView builds a fresh root.
     */
    private SoftReference<FrameLayout> cachedLayout;
    FrameLayout rootLayout;
    private List<House> houses = null;
    View progressView;
    /**
     * Set after the first "talleno.loading.close" broadcast. Until then pendingBundle is kept
     * after sending.
     */
    private boolean loadingClosed = false;
    /**
     * Stores the context once the instance finishes initializing. getCurrentReactContext may
     * return null before that, which would leave every emit a no-op.
     */
    private com.facebook.react.ReactInstanceManager.ReactInstanceEventListener reactContextListener = new com.facebook.react.ReactInstanceManager.ReactInstanceEventListener() {
        @Override
        public void onReactContextInitialized(com.facebook.react.bridge.ReactContext context) {
            reactContext = context;
        }
    };
    private String lastUnitId;
    private String lastChickenText;
    @Inject
    ChickenSoupService chickenSoupService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because userPreferences and chickenSoupService are used just
        // below.
        App.getComponent().inject(this);
        if (getArguments() != null) {
            pushBean = (PushBean) getArguments().getSerializable("pushBean");
        }
        // Asynchronously stores the text under the "netChickenContent" preference, which
        // onCreateView and updateChickenMessage read later.
        loadChickenSoup();
        //注册通知，更新一言
        IntentFilter timeTickFilter = new IntentFilter();
        // ACTION_TIME_TICK arrives once a minute and reaches only receivers registered in code; it
        // is unregistered in onDestroy.
        timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
        getActivity().registerReceiver(timeTickReceiver, timeTickFilter);
        //obtain react instance
        reactInstanceManager = ((com.facebook.react.ReactApplication) getActivity().getApplication()).getReactNativeHost().getReactInstanceManager();
        reactInstanceManager.addReactInstanceEventListener(reactContextListener);

        //load native libraries
        NativeLibraryLoader.getInstance(getContext())
                .loadLibraries(new String[]{"libfisheye.so", "libzllcmd.so", "libvrsoft.so", "libFunSDK.so", "libSDL.so", "libmediaplayer.so"});
        // These initializers run after the libraries above are loaded, and they are given the
        // application context rather than the activity.
        FunSupport.getInstance().init(getContext().getApplicationContext());
        SmartHomeInitializer.init(getContext().getApplicationContext());
    }


    /**
     * Returns 0 when hasNavigationBar is false or when the framework has no
     * "navigation_bar_height" dimen, because getIdentifier returns 0 for a missing resource.
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        if (hasNavigationBar(context)) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    @TargetApi(14)
    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // Check for keys
            String sNavBarOverride = readMainKeysProperty();
            // Example: property "1" forces false and "0" forces true; null or any other value
            // keeps the framework setting.
            if ("1".equals(sNavBarOverride)) hasNav = false;
            else if ("0".equals(sNavBarOverride)) hasNav = true;
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
            boolean haveNoNav = false;
            // Both keys must be present; a device with only a hardware back key still counts as
            // having a bar.
            if (hasBackKey && hasHomeKey) {
                haveNoNav = true;
            }
            return hasNav && !haveNoNav;
        } else { // Fallback
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * Reads the hidden SystemProperties.get through reflection, on API 19 and up only. Any failure
     * is swallowed and yields null, which leaves the framework value unchanged.
     */
    private static String readMainKeysProperty() {
        if (Build.VERSION.SDK_INT >= 19) {
            String sNavBarOverride = null;
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
                return sNavBarOverride;
            } catch (Throwable e) {
                // Ignore
            }
        }
        return null;
    }

    @TargetApi(17)
    public static boolean isNavigationBarVisible(@NonNull Context context, @NonNull Window window) {
        boolean isVisible = true;
        Display display = window.getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        View decorView = window.getDecorView();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            View contentView = decorView.findViewById(android.R.id.content);
            if (realSize.x == contentView.getWidth()) {
                isVisible = false;
            }
        } else {
            Rect visibleFrame = new Rect();
            decorView.getWindowVisibleDisplayFrame(visibleFrame);
            if (visibleFrame.bottom == realSize.y) {
                isVisible = false;
            }
        }
        return isVisible;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        MobclickAgent.onEvent(getActivity(), "IconOfMyHomeInBottomBar");
        isFirstLoad = false;
        Bundle initialProperties = new Bundle();

        Map<String, Object> param = new HashMap<>();
        param.put("xid", userPreferences.getXid());
        // A non-empty unitId field takes priority over the unit id stored in preferences.
        if (!TextUtils.isEmpty(unitId)) {
            param.put("unitId", unitId);
        } else {
            param.put("unitId", userPreferences.getUnitId());
        }
        // JavaScript receives the first page, with five items per page.
        param.put("pageNo", 1);
        param.put("pageSize", 5);
        if (pushBean != null) {
            String jsonString = new Gson().toJson(pushBean);
            param.put("pushLaunch", jsonString);
        }
        if (!TextUtils.isEmpty(roomCode)) {
            // A room code also raises the SmartUtil refresh flag, so the cached-layout branch
            // below sends the login state to JavaScript.
            param.put("roomCode", roomCode);
            SmartUtil.setIsNeedFresh(true);
        } else {
            param.put("roomCode", "");
        }
        int naviHeight = getNavigationBarHeight(getActivity());
        boolean navInvisible = isNavigationBarVisible(getActivity(), getActivity().getWindow());
        param.put("naviHeigth", naviHeight);
        param.put("navInvisible", navInvisible);
        param.put("hasNavBar", hasNavigationBar(getActivity()));
        // The HashMap is Serializable, so the Bundle can carry it into the root view's initial
        // properties under "params".
        initialProperties.putSerializable("params", (Serializable) param);
        initialProperties.putString("keyPage", "smartHome");//smartHome   smartHomeMessage
        //初始化一言
        //从本地取
        String netChickenContent = userPreferences.getString("netChickenContent");
        // Uses the stored network text when present, otherwise the current time tip. The chosen
        // value becomes lastChickenText, which updateChickenMessage compares against.
        if (TextUtils.isEmpty(netChickenContent)) {
            lastChickenText = TimeUtils.getCurentTimeTip(getActivity());
        } else lastChickenText = netChickenContent;
        //register login receiver (one at a time: the view may be created again)
        if (loginReceiver != null) {
            // Drops the receiver from an earlier onCreateView of this instance so that only one
            // stays registered.
            getActivity().unregisterReceiver(loginReceiver);
        }
        loginReceiver = new LoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("talleno.login.update");
        filter.addAction("talleno.loading.close");
        filter.addAction("talleno.gethouse.success");
        filter.addAction("talleno.permission.change");
        getActivity().registerReceiver(loginReceiver, filter);

        // When SmartUtil asks for a clear, the React app is unmounted and the cache dropped, so
        // getCachedLayout returns null and a new root is built.
        if (SmartUtil.isIsNeedClear()) {
            //清除缓存的Layout
            reloadReactView();
            SmartUtil.setIsNeedClear(false);
        }

        rootLayout = getCachedLayout();
        if (rootLayout == null) {
            initReactView(inflater, initialProperties);
        }
        else
        {
            //登录通知
            if(this.reactContext == null)
            this.reactContext = reactInstanceManager.getCurrentReactContext();

            boolean needFreshLogin = false;
            if (SmartUtil.isIsNeedFresh()) {
                needFreshLogin = true;
                // The flag is consumed here, so the login result is sent once per request.
                SmartUtil.setIsNeedFresh(false);
            }
            if (needFreshLogin)
                notifyLoginResult(userPreferences.isLoggedIn() ? 1 : 0);

        }
        return rootLayout;
    }

    /**
     * Builds a FrameLayout holding the React root with a full-size progress overlay added last, so
     * the overlay draws on top. The overlay animation loops until a "talleno.loading.close"
     * broadcast hides it. The layout is cached for later onCreateView calls.
     */
    public void initReactView(LayoutInflater inflater, Bundle initialProperties) {
        rootLayout = new FrameLayout(getActivity());
        reactRootView = new com.facebook.react.ReactRootView(getActivity());
        progressView = inflater.inflate(R.layout.view_rn_progress_custom, null);

        // May still be null if the instance is initializing; reactContextListener fills it in
        // later.
        reactContext = reactInstanceManager.getCurrentReactContext();

        reactRootView.startReactApplication(reactInstanceManager, "releaseStrip", initialProperties);
        rootLayout.addView(reactRootView);
        // When hosted by MainActivity, the root view is also registered with ReacNativeManager.
        if (activity instanceof MainActivity) {
            ReacNativeManager.getInstance(getActivity()).setReactRootView(reactRootView);
        }
        progressImage = (ImageView) progressView.findViewById(R.id.progress_view);
        progressImage.setImageResource(R.drawable.header_refresh);
        progressAnimation = (AnimationDrawable) progressImage.getDrawable();
        houses = houseDao.queryHouses(userPreferences.getUnitId(), false);
        lastUnitId = userPreferences.getUnitId();
        Log.i("jun", "lastUnitId:" + lastUnitId);
        if (progressAnimation != null) {
            // setOneShot(false) makes the frames loop instead of stopping after one pass.
            progressAnimation.setOneShot(false);
            progressAnimation.start();
        }
        // The cache refers to the same FrameLayout that gets the overlay on the next line.
        cachedLayout = new SoftReference<FrameLayout>(rootLayout);
        rootLayout.addView(progressView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected FrameLayout getCachedLayout() {
        // Returns null when no layout was ever built or when the soft reference has been cleared.
        if (cachedLayout == null || cachedLayout.get() == null) {
            return null;
        }
        return cachedLayout.get();
    }


    @Override
    public void invokeDefaultOnBackPressed() {

    }

    /**
     * 重新加载ReactView
     */
    public void reloadReactView() {
        // The cache is cleared first, so the next onCreateView builds a new root instead of
        // reusing this one.
        clearCachedLayout();
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
        }
    }

    public void clearCachedLayout() {
        if (cachedLayout != null) {
            cachedLayout.clear();
        }
        if (rootLayout != null) {
            // Removing the children detaches the React root and overlay from the old container.
            rootLayout.removeAllViews();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        pushBean = null;
        roomCode = null;
        unitId = null;
        // Clearing the arguments keeps the push payload from being read again from this fragment.
        if (getArguments() != null)
            getArguments().clear();
        if (reactInstanceManager != null) {
            // The manager is shared application-wide, so the listener must be removed or it keeps
            // referring to this fragment.
            reactInstanceManager.removeReactInstanceEventListener(reactContextListener);
        }
        if (loginReceiver != null && getActivity() != null)
            getActivity().unregisterReceiver(loginReceiver);
        if (timeTickReceiver != null) {
            getActivity().unregisterReceiver(timeTickReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("ReactNativeJS", "onResume");
        if (reactInstanceManager != null) {
            // This fragment is passed as the back-button handler. JavaScript then gets
            // "nativeShowGuide" and an "appBecomeActive" notify event, followed by any pending
            // push bundle.
            reactInstanceManager.onHostResume(getActivity(), this);
            if (reactContext != null) {
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("nativeShowGuide", true);
                WritableMap resumeMap = new WritableNativeMap();
                resumeMap.putString("nativeEventNotifyType", "appBecomeActive");
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("nativeEventNotify", resumeMap);
            }
            sendPendingBundle();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("ReactNativeJS", "onPause");
        // Runs on every pause, whether or not the React instance exists.
        PasswordEncoder.pause();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(getActivity());
        }
    }

    /**
     * Emits "onLoginResult" with 1 for logged in and 0 for logged out. Nothing is sent while
     * reactContext is null.
     */
    public void notifyLoginResult(int loginState) {
        if (reactContext != null) {
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onLoginResult", loginState);
        }
    }

    /**
     * Dispatches by action string among the four actions registered in onCreateView, forwarding
     * each to JavaScript.
     */
    public class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("talleno.login.update")) {
                int loginState = intent.getIntExtra("loginState", 0);
                // A state of 0, which is also the default when the extra is missing, resets the
                // static FeibeeManager account state before JavaScript is told.
                if (loginState == 0) {
                    FeibeeManager.currentAccount = "";
                    FeibeeManager.isLogin = false;
                }
                notifyLoginResult(loginState);
            } else if (intent != null && intent.getAction().equals("talleno.loading.close")) {
                // The isShown check limits hiding to a visible overlay, and stopping the animation
                // ends its frame updates.
                if (progressView != null && progressView.isShown()) {
                    progressAnimation.stop();
                    progressView.setVisibility(View.GONE);
                }
                // sendPendingBundle runs before loadingClosed is set, so on the first close the
                // bundle is sent but kept.
                sendPendingBundle();
                loadingClosed = true;
            } else if (intent != null && intent.getAction().equals("talleno.gethouse.success")) {
                String houseStr = intent.getStringExtra("houselist");
                if (reactContext != null) {
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("refreshHouse", houseStr);
                }
            } else if (intent != null && intent.getAction().equals("talleno.permission.change")) {

                // The boolean result for this permission code is emitted to JavaScript as
                // "onRefreshPermission".
                boolean hasPermission = PermissionChecker.hasPermission((short) 3004);
                if (reactContext != null) {
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onRefreshPermission", hasPermission);
                }
            }
        }
    }

    public void sendPendingBundle() {
        if (pendingBundle != null) {
            sendNotification(pendingBundle, 1);

            if (loadingClosed)
                pendingBundle = null;

        }
    }

    /**
     * Type 0 wraps "refreshMembersState" in a Message and emits its JSON as "baseNotificationJS".
     * Any other type parses the "alert" extra as JSON, copies six fields and nests the "aps" extra
     * as aps.alert, then emits "kNotify_nativePush".
     */
    public void sendNotification(Bundle bundle, int type) {
        if (reactContext != null) {
            //0表示刷新成员状态通知
            if (type == 0) {
                WritableMap pushMap = new WritableNativeMap();
                Message baseMessage = new Message();
                baseMessage.refreshMembersState = bundle.getString("refreshMembersState");
                Gson gson = new Gson();
                String jsonString = gson.toJson(baseMessage);
                pushMap.putString("message", jsonString);
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("baseNotificationJS", pushMap);
            } else {
                int status = bundle.getInt("status", 0);
                String alert = bundle.getString("aps");
                WritableMap pushMap = Arguments.createMap();
                WritableMap aps = Arguments.createMap();
                try {
                    JSONObject alertJson = new JSONObject(bundle.getString("alert"));
                    // optString returns an empty string for a missing key, so absent fields reach
                    // JavaScript as "".
                    pushMap.putString("aiotMT", alertJson.optString("aiotMT"));
                    pushMap.putString("deviceId", alertJson.optString("deviceId"));
                    pushMap.putString("groupId", alertJson.optString("groupId"));
                    pushMap.putString("inviteId", alertJson.optString("inviteId"));
                    pushMap.putString("userId", alertJson.optString("userId"));
                    pushMap.putString("feedbackId", alertJson.optString("feedbackId"));
                    aps.putString("alert", alert);
                    pushMap.putMap("aps", aps);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("smarthomefragment", "baseNotificationJS " + Log.getStackTraceString(e));
                    // Malformed alert JSON is logged and nothing is emitted.
                    return;
                }
                // status为1表示未点击的推送
                if (status == 1) {
                    pushMap.putBoolean("unClick", true);
                }
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("kNotify_nativePush", pushMap);
            }
        }
    }

    /**
     * Serializes the bundle's "pushBean" with Gson and emits it under "message" as the "notifyJS"
     * event.
     */
    public void sendPushNotification(Bundle bundle) {
        if (reactContext != null) {
            WritableMap pushMap = new WritableNativeMap();
            PushBean pushBean = (PushBean) bundle.getSerializable("pushBean");
            Gson gson = new Gson();
            String jsonString = gson.toJson(pushBean);
            //notifyJS
            pushMap.putString("message", jsonString);
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("notifyJS", pushMap);
        }
    }

    /**
     * 更新一言
     */

    public void updateChickenMessage() {
        // With no stored network text, the time tip is emitted only when it differs from
        // lastChickenText as set in onCreateView. Stored network text is emitted on every tick.
        if (reactContext != null) {
            String curentTimeTip = TimeUtils.getCurentTimeTip(getActivity());
            String netChickenContent = userPreferences.getString("netChickenContent");
            if (TextUtils.isEmpty(netChickenContent)) {
                if (!lastChickenText.equals(curentTimeTip)) {
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateChickenMessage", curentTimeTip);
                }
            } else {
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateChickenMessage", netChickenContent);
            }
        }
    }

    /**
     * 时间变化时更新一言
     */
    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                updateChickenMessage();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        // Returns 0 because the view is built in code by onCreateView rather than inflated from a
        // layout id.
        return 0;
    }

    public void loadChickenSoup() {
        // Runs the request on the IO scheduler and delivers results on the main thread. On success
        // it stores the text under "netChickenContent". Failures and errors are ignored, so any
        // earlier stored text stays in use.
        chickenSoupService.getChickenSoup(userPreferences.getUnitId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseCallback(getActivity()) {
            @Override
            public void onFailedCall(Object o) {
                handleChickenError((BaseResponse) o);
            }

            @Override
            public void onSuccessedCall(Object o) {
                saveChickenSoup((BaseResponse) o);
            }

            public void saveChickenSoup(BaseResponse<ChickenSoupModel> response) {
                String markedWords = response.getData().getMarkedWords();
                userPreferences.putString("netChickenContent", markedWords);
            }

            public void handleChickenError(BaseResponse<ChickenSoupModel> response) {

            }
        }, new ThrowableAction(getActivity()) {
            @Override
            public void onError(Throwable throwable) {
            }
        });
    }
}

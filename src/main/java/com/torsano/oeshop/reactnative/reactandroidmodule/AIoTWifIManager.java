/*
 * A React Native module that provisions a device onto the user's Wi-Fi network.
 * connectWifiWithName stores the target network, its password and the JS callback, then asks the
 * hardware for its product number over UDP every 3 s, at most 10 times, with the retries timed on
 * a private looper thread. A "product" reply caches the sn, stops the polling and sends the Wi-Fi
 * config over UDP, and a later "net" reply makes WifiConnector join the target network. The
 * connector's onConnected emits "selectedWifiCallback" to JS and may schedule resultForRnSuccess,
 * which hands the sn to the stored callback at most once per attempt. mHandler, mSn,
 * mIsProductRequesting and hasCallback are shared by the bridge thread, the UDP callback and the
 * looper thread.
 */
package com.torsano.oeshop.reactnative.reactandroidmodule;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.torsano.oeshop.App;
import com.torsano.oeshop.reactnative.wifi.udp.UdpClient;
import com.torsano.oeshop.reactnative.wifi.udp.UdpReceiveCallback;
import com.torsano.oeshop.reactnative.wifi.udp.WifiConfigBuilder;
import com.torsano.oeshop.reactnative.wifi.connect.WifiConnector;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc  添加设备 WifIManager
 */
public class AIoTWifIManager extends ReactContextBaseJavaModule implements UdpReceiveCallback {

    /**
     * Opened once in the constructor; every send passes this module as receiver, so replies arrive
     * in onReceiveUdpMsg.
     */
    private UdpClient mUDPManager;
    /**
     * Written by connectWifiWithName and also by getWifiNameWithCallBack, so both the config sent
     * to the device and the onConnected event depend on whichever call ran last.
     */
    private String ssid;
    private String pwdStr;
    private WifiConnector mWiFiConnector;
    private Callback connectCallback;

    /**
     * Starts at 1 on each attempt; sendMsgToWifiModule stops once it passes 10, giving at most 10
     * requests 3 s apart.
     */
    private int mProductRequestCount;
    private String mSn;
    /**
     * Starts true and is cleared by the first "product" reply; resultForRnSuccess stays silent
     * until it is false.
     */
    private boolean mIsProductRequesting = true;
    /**
     * Bound to the looper thread started in the constructor and null until that thread has
     * prepared its looper, which is why resultForRnSuccess checks it.
     */
    private Handler mHandler;
    // 该变量是用于防治多次回调
    private boolean hasCallback;

    private ReactApplicationContext mContext;

    @Override
    public String getName() {
        return "AIoTWifIManager";
    }

    /**
     * Order matters: the handler thread is started first because the connector and the retry loop
     * post to mHandler.
     */
    public AIoTWifIManager(ReactApplicationContext reactContext) {
        super(reactContext);
        Log.e("AIoTWifIManager", "AIoTWifIManager: " + Thread.currentThread());
        App.getComponent().inject(this);
        mContext = reactContext;
        // 1.初始化Handler
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                    mHandler = new Handler(Looper.myLooper());
                    Looper.loop();
                }
            }
        }).start();
        // 初始化wifi连接
        initWifiConnector();
        // 2.初始化UDP
        initUdp();
    }

    /**
     * 初始化UDP通信
     */
    private void initUdp() {
        mUDPManager = new UdpClient(this.mContext);
        mUDPManager.open();
    }

    private void initWifiConnector() {
        mWiFiConnector = new WifiConnector(this.mContext, new WifiConnector.WifiConnectorListener() {
            @Override
            public void onScanResult(List<ScanResult> results) {
            }

            @Override
            public void onError(int errorType) {

            }

            @Override
            public void onConnected(WifiInfo wifiInfo, String password) {
                // Posts resultForRnSuccess after 2 s, but only once the phone has left the device
                // hotspot ("TalleNo-SmartLife-" prefix) for a named network.
                if (!wifiInfo.getSSID().contains("TalleNo-SmartLife-")
                        && !wifiInfo.getSSID().contains("unknown ssid") && !TextUtils.isEmpty(wifiInfo.getSSID())) {
                    // 检查wifi最终连接结果  发送数据到rn
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resultForRnSuccess();
                        }
                    }, 2000);
                }


                // Non-null once JS has read the current network name or started a connection.
                if (ssid != null) {
                    // 给rn发送消息 - 设置wifi完成 显示完成页面
                    WritableMap writableMap = Arguments.createMap();

                    // True while the phone is on a device hotspot or its SSID cannot be read.
                    boolean isRightSelected = wifiInfo.getSSID().contains("TalleNo-SmartLife-") ||
                            wifiInfo.getSSID().contains("unknown ssid");
                    writableMap.putBoolean("isRightSelected", isRightSelected);

                    String wifiName = wifiInfo.getSSID();
                    // Android reports SSIDs wrapped in double quotes; dropping the first and last
                    // character turns "\"Home\"" into Home.
                    wifiName = wifiName.substring(1, wifiName.length() - 1);
                    writableMap.putString("name", wifiName);
                    mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                            emit("selectedWifiCallback", writableMap);
                }
            }
        });

        mWiFiConnector.startMonitoring();
    }

    /**
     * 网络可用且已拿到sn时把sn回调给rn
     */
    @ReactMethod
    public void resultForRnSuccess() {
        // Sends the sn only if all listed conditions hold at this moment; otherwise it does
        // nothing and relies on a later call.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // 网络连接可用 - sn存在 - handler已创建 - callback存在 - hasCallback为false (防止重复回调)
        if (networkInfo != null && networkInfo.isAvailable()) {
            if (mSn != null && mHandler != null) {
                if (connectCallback != null && !mIsProductRequesting && !hasCallback) {
                    Log.e("AIoTWifIManager", "发送sn到rn: " + mSn);
                    // An empty first argument means no error; the second carries the sn.
                    connectCallback.invoke("", mSn);
                    hasCallback = true;
                    // Clears every pending task on the looper, including a retry still queued from
                    // sendMsgToWifiModule.
                    mHandler.removeCallbacksAndMessages(null);
                }
            }
        }
    }

    /**
     * 获取当前连接的Wifi名称
     */
    @ReactMethod
    public void getWifiNameWithCallBack(Callback callback) {
        // 通过wifi管理器获取当前连接的wifiName
        WifiManager wifiManager =
                (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            callback.invoke("", "");
        } else {
            ssid = wifiInfo.getSSID();
            // Same quote stripping as in onConnected; the stripped name also replaces the target
            // ssid field.
            ssid = ssid.substring(1, ssid.length() - 1);
            callback.invoke("", ssid);
        }
    }

    @ReactMethod
    public void openSystemSetting() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // 从非Activity的Context启动需要新任务栈
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 连接目标wifi
     */
    @ReactMethod
    public void connectWifiWithName(String ssid, String pwdStr, Callback callback) {
        // Resetting these fields starts a fresh attempt, and clearing hasCallback lets a new sn
        // reach this callback.
        this.ssid = ssid;
        this.pwdStr = pwdStr;
        this.connectCallback = callback;
        // 开始向硬件发送消息，请求产品号
        mIsProductRequesting = true;
        mProductRequestCount = 1;
        hasCallback = false;
        sendMsgToWifiModule();
    }

    /**
     * Each call sends one request and schedules itself 3 s later with the counter raised: counts 1
     * to 10 each send, and at 11 it logs and stops. A "product" reply ends the chain early through
     * mIsProductRequesting.
     */
    public void sendMsgToWifiModule() {
        if (!mIsProductRequesting) {
            return;
        }
        if (mProductRequestCount > 10) {
            Log.e("AIoTWifIManager", "请求 sn 失败");
        } else {
            mUDPManager.sendMessage("{\"cmd\":\"product\"}", this);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProductRequestCount += 1;
                    sendMsgToWifiModule();
                }
            }, 3000);
        }
    }

    @Override
    public void onReceiveUdpMsg(String msg) {
        // 返回串倒数第二位多了个逗号时无法parse成为JSONObject，
        // 需要把该逗号删除
        if (msg.charAt(msg.length() - 2) == ',') {
            StringBuilder mBuilder = new StringBuilder(msg);
            mBuilder.deleteCharAt(msg.length() - 2);
            msg = mBuilder.toString();
        }

        JSONObject json = null;

        try {
            json = new JSONObject(msg);
            // getString throws JSONException when "cmd" is missing; the catch below then drops the
            // message.
            String cmd = json.getString("cmd");
            if ("product".equals(cmd)) {
                // disable the sendMsgToWifiModule
                mIsProductRequesting = false;
                // 把SN码缓存到内存
                mSn = json.optString("sn");

                // 根据用户选择或者输入的wifi和wifi密码做成需要传递给硬件的json串，用UDP方式传递给硬件。
                mUDPManager.sendMessage(WifiConfigBuilder.buildConfigJson(ssid, pwdStr), this);
            } else if ("net".equals(cmd)) {
                // 连接wifi
                mWiFiConnector.connect(WifiConnector.TYPE_WPA, ssid, pwdStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * UDP errors and empty replies are ignored; a pending retry still fires.
     */
    @Override
    public void onReceiveError(String error) {
    }

    @Override
    public void onReceiveEmptyMsg() {
    }
}

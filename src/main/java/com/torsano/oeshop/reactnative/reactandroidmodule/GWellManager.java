/*
 * Exposes Gwell doorbells to JS under the name "DoorBellManager". request routes a numeric
 * requestId to a LAN device search, adding a device by setting its password, binding it on the
 * server, or setting and reading the intercom volume. Device results come back as
 * GwellBroadcast.ACTION broadcasts; the callbacks for add (104) and volume read (108) wait in
 * callbackHashMap until mReceiver answers them. Search results in gWellDevices feed both addDevice
 * and the broadcast handler. Replies use a BaseResponse JSON envelope: success as ("", json),
 * failure as (json, "").
 */
package com.torsano.oeshop.reactnative.reactandroidmodule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.doorbell.activity.DoorbellControlActivity;
import com.doorbell.bean.GWellDevice;
import com.doorbell.constant.GwellBroadcast;
import com.doorbell.gwell.function.GwellDeviceFunction;
import com.doorbell.gwell.function.GwellVideoFunction;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;
import com.jwkj.shakmanger.LocalDevice;
import com.jwkj.shakmanger.ShakeListener;
import com.torsano.cbase.http.BaseResponse;
import com.torsano.lib.util.PasswordEncoder;
import com.torsano.oeshop.App;
import com.torsano.oeshop.api.FeebiApiService;
import com.torsano.oeshop.base.BaseCallback;
import com.torsano.oeshop.common.ThrowableAction;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.models.request.BindDeviceRequest;
import com.p2p.core.P2PHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GWellManager extends ReactContextBaseJavaModule {
    @Inject
    FeebiApiService mFeebiApiService;
    @Inject
    AppComponent mDataManager;

    /**
     * devices deduplicates raw search hits, and gWellDevices holds the matching JS-facing models;
     * each search clears both.
     */
    private List<LocalDevice> devices = new ArrayList<>();
    private List<GWellDevice> gWellDevices = new ArrayList<>();
    private Gson mGson = new Gson();

    ReactApplicationContext mReactContext;
    GwellDeviceFunction mGwellDeviceFunction;
    GwellVideoFunction mGwellVedioFunction;
    /**
     * Id passed to the last addDevice, read by the type 1 broadcast.
     */
    private String mContactId;

    public GWellManager(ReactApplicationContext reactContext) {
        super(reactContext);
        App.getComponent().inject(this);
        // Replaces the injected AppComponent with one bound to this context.
        mDataManager = new AppComponent(reactContext);
        mReactContext = reactContext;
        mGwellDeviceFunction = new GwellDeviceFunction(mReactContext);
        mGwellVedioFunction = new GwellVideoFunction(mReactContext);

        // 监测设备的变化
        if (mReactContext != null){
            // Registered once here for the life of the module.
            mReactContext.registerReceiver(mReceiver, new IntentFilter(GwellBroadcast.ACTION));
        }
    }

    @Override
    public String getName() {
        return "DoorBellManager";
    }

    @ReactMethod
    public void jumpToDoorBellNative(ReadableMap parameters) {
        // Keys that are missing produce null extras.
        String deviceNo = null;
        String pwd = null;
        if (parameters.hasKey("deviceNo")){
            deviceNo = parameters.getString("deviceNo");
        }
        if (parameters.hasKey("pwd")){
            pwd = parameters.getString("pwd");
        }
        Intent mIntent=new Intent();
        mIntent.setClass(mReactContext, DoorbellControlActivity.class);
        // Needed because the activity is started from the application context, not from an
        // activity.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("deviceId", deviceNo);
        mIntent.putExtra("pwd", pwd);
        mReactContext.startActivity(mIntent);
    }

    @ReactMethod
    public void request(ReadableMap parameters, Callback callback) {
        String requestId = parameters.getString("requestId");
        // requestId arrives as a string; a non-numeric value throws NumberFormatException.
        int requestIdINT = Integer.parseInt(requestId);
        // Only add, bind and volume calls read this nested map; both search ids receive the outer
        // map.
        ReadableMap params = parameters.getMap("parameters");
        String callBackKey = parameters.getString("callBackKey");

        // 102 and 109 run the same search, and ids not listed get no reply.
        switch (requestIdINT) {
            case 102:
                //设备搜索
                getDevices(parameters, callback);
                break;
            case 104:
                //添加设备
                addDevice(params, callback);
                break;
            case 109:
                //设备列表
                getDevices(parameters, callback);
                break;
            case 110:
                //绑定设备
                bindGwellDevice(params, callback);
                break;
            case 107:
                //设置对讲音量
                setVideoVolume(params, callback);
                break;
            case 108:
                //获取对讲音量
                getNpcSettings(params, callback);
                break;
            default:
                break;
        }
    }

    /**
     * One slot per requestId: a second call made before its broadcast replaces the earlier
     * callback, which is then never answered.
     */
    HashMap<Integer, Callback> callbackHashMap = new HashMap<>();

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(GwellBroadcast.ACTION)) {
                // A missing type gives -1 and matches no case.
                int type = intent.getIntExtra("type", -1);
                switch (type) {
                    case 1: {
                        // Binds the current userId to the device remembered in mContactId, whose
                        // password was set by addDevice. If a newer search has dropped that device,
                        // the add is answered as a failure.
                        Callback bindCallback = callbackHashMap.get(104);
                        if (bindCallback != null) {
                            String userId = mReactContext.getSharedPreferences("Account",
                                    Context.MODE_PRIVATE).getString("userId", null);
                            GWellDevice gwellDevice = getDeviceById(mContactId);
                            if (gwellDevice == null) {
                                invokeDefaultFailed("", bindCallback);
                                callbackHashMap.remove(104);
                                break;
                            }
                            // Converts the plain password stored by addDevice into the form
                            // bindAccounts takes.
                            String password = P2PHandler.getInstance().EntryPassword(gwellDevice.getPassword());//password
                            mGwellDeviceFunction.bindAccounts(mContactId, password, 1, new String[]{userId});
                            // The success reply goes out right after bindAccounts is called,
                            // without waiting for any result.
                            invokeDefaultSuccess(gwellDevice, bindCallback);
                            callbackHashMap.remove(104);
                        }
                        break;
                    }
                    case 2: {   //获取对讲音量回调
                        // Defaults to 0 when the broadcast has no value.
                        int value = intent.getIntExtra("value", 0);
                        Callback getVolumeCallback = callbackHashMap.get(108);
                        if (getVolumeCallback != null) {
                            // Success data becomes {"volume": value}.
                            Map map = new HashMap();
                            map.put("volume", value);
                            invokeDefaultSuccess(map, getVolumeCallback);

                            callbackHashMap.remove(108);
                        }
                        break;
                    }
                }
            }
        }
    };

    //获取设备列表
    private void getDevices(ReadableMap parameters, Callback callback) {
        // Clearing at the start means a device from an earlier search can't be added until this
        // search finds it again.
        devices.clear();
        gWellDevices.clear();
        mGwellDeviceFunction.searchDevices(5000, new ShakeListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(LocalDevice item) {
                boolean isExist = false;
                // Deduplicates by id: the first sighting creates a model with fixed display names,
                // and later sightings only refresh IP and flag.
                if (devices != null && devices.size() > 0) {
                    for (LocalDevice device : devices) {
                        if (device.getId().equals(item.getId())) {
                            isExist = true;
                            break;
                        }
                    }
                }
                if (!isExist) {
                    devices.add(item);
                    GWellDevice gWellDevice = new GWellDevice();
                    gWellDevice.setId(item.getId());
                    gWellDevice.setIP(item.getIP());
                    gWellDevice.setName("智能可视门铃");
                    gWellDevice.setDeviceTypeName("可视门铃");
                    gWellDevice.setSubType(item.getSubType());
                    gWellDevice.setType(item.getType());
                    gWellDevice.setFlag(item.getFlag());
                    gWellDevices.add(gWellDevice);

                    // Only devices is sorted; gWellDevices, which is returned to JS, keeps
                    // discovery order.
                    Collections.sort(devices);
                } else {
                    //更新 gWellDevice
                    for (GWellDevice myDevice : gWellDevices) {
                        if (item.getId().equals(myDevice.getId())) {
                            myDevice.setIP(item.getIP());
                            myDevice.setFlag(item.getFlag());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {
                // An empty result is answered as a failure with code 201; onError leaves the
                // callback to onCompleted.
                if (gWellDevices != null && gWellDevices.size() > 0) {
                    invokeDefaultSuccess(gWellDevices, callback);
                } else {
                    invokeDefaultFailed("", callback);
                }
            }
        });
    }

    /**
     * Sends {"code":"200","data":obj} as the second argument. If Gson can't serialize obj, an
     * envelope with code 200 and no data is sent instead.
     */
    private void invokeDefaultSuccess(Object obj, Callback callback) {
        if (callback != null) {
            BaseResponse base = new BaseResponse();
            base.setCode("200");
            base.setData(obj);
            String object = "";
            try {
                object = mGson.toJson(base);
            } catch (Exception e) {
                // 若失败，异常处理。
                BaseResponse baseResponse = new BaseResponse();
                // code为200，data为空
                baseResponse.setCode("200");
                object = mGson.toJson(baseResponse);
            }
            callback.invoke("", object);
        }
    }

    /**
     * Sends {"code":"201","desc":desc} as the first argument and "" as the second.
     */
    public void invokeDefaultFailed(String desc, Callback callback) {
        if (callback != null) {
            BaseResponse base = new BaseResponse();
            base.setCode("201");
            base.setDesc(desc);
            String object = mGson.toJson(base);
            callback.invoke(object, "");
        }
    }

    /**
     * Same as above, but with the caller's code in place of 201.
     */
    public void invokeDefaultFailed(int code, String desc, Callback callback) {
        if (callback != null) {
            BaseResponse base = new BaseResponse();
            base.setCode("" + code);
            base.setDesc(desc);
            String object = mGson.toJson(base);
            callback.invoke(object, "");
        }
    }

    //添加设备
    public void addDevice(ReadableMap parameters, Callback callback) {
        // The id must come from the latest search; it is looked up in gWellDevices. An id not
        // found there is answered as a failure.
        String id = parameters.getString("deviceId");
        GWellDevice gWellDevice = getDeviceById(id);
        if (gWellDevice == null) {
            invokeDefaultFailed("", callback);
            return;
        }
        String[] split = gWellDevice.getIP().split("\\.");
        String IP = "";
        if (split.length == 4) {
            IP = split[3];
        }
        String password = parameters.getString("password");
        String ownpass = P2PHandler.getInstance().RTSPPwd(password);
        mGwellDeviceFunction.initPassword(IP, password, ownpass, password);
        // Kept on the model so the type 1 broadcast can derive the password for bindAccounts.
        gWellDevice.setPassword(password);
        mContactId = id;
        // Answered later by the type 1 broadcast, not here.
        callbackHashMap.put(104, callback);
    }

    /**
     * Linear search of the latest results; returns the first id match, or null.
     */
    public GWellDevice getDeviceById(String id) {
        for (GWellDevice myDevice : gWellDevices) {
            if (id.equals(myDevice.getId())) {
                return myDevice;
            }
        }
        return null;
    }

    //绑定设备
    public void bindGwellDevice(ReadableMap parameters, Callback callback) {
        BindDeviceRequest bindDeviceRequest = new BindDeviceRequest();
        bindDeviceRequest.setXid(mDataManager.getXid());
        String roomCode = parameters.getString("roomCode");
        String deviceNo = parameters.getString("deviceNo");
        String deviceName = parameters.getString("deviceName");
        // Integer fields are sent as strings, e.g. 3 becomes "3".
        String deviceType = parameters.getInt("deviceType") + "";
        String deviceTypeName = parameters.getString("deviceTypeName");
        parameters.getString("gatewayFlag");
        String pwd = parameters.getString("pwd");
        // Sent to the server only after encryption with PasswordEncoder.
        try {
            pwd = PasswordEncoder.encrypt(pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String deviceTypeSub = parameters.getInt("deviceTypeSub") + "";
        String srcType = parameters.getInt("srcType") + "";

        bindDeviceRequest.setDeviceNo(deviceNo);
        bindDeviceRequest.setUnitId(mDataManager.getUnitId());
        bindDeviceRequest.setRoomCode(roomCode);
        bindDeviceRequest.setDeviceName(deviceName);
        bindDeviceRequest.setPwd(pwd);
        // The serial number is the device number itself.
        bindDeviceRequest.setSerialNum(deviceNo);
        bindDeviceRequest.setDeviceTypeName(deviceTypeName);
        bindDeviceRequest.setGatewayFlag(false);
        bindDeviceRequest.setDeviceType(deviceType);
        bindDeviceRequest.setDeviceTypeSub(deviceTypeSub);
        bindDeviceRequest.setSrcType(srcType);
        // Success sends the envelope with "" as data. A failed response goes back as its own JSON
        // in the first argument. A thrown error runs ThrowableAction's handling and answers with
        // the failure envelope.
        mFeebiApiService.bindDevice(bindDeviceRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallback(mReactContext) {
                            @Override
                            public void onFailedCall(Object obj) {
                                this.onFailedResponse((BaseResponse) obj);
                            }

                            @Override
                            public void onSuccessedCall(Object obj) {
                                this.onSuccessResponse((BaseResponse) obj);
                            }

                            public void onSuccessResponse(BaseResponse response) {
                                invokeDefaultSuccess("", callback);
                            }

                            public void onFailedResponse(BaseResponse response) {
                                super.onFailedCall(response);
                                callback.invoke(response.toJson(), "");
                            }
                        },
                        new ThrowableAction(mReactContext) {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                invokeDefaultFailed("", callback);
                            }
                        });
    }

    //设置对讲音量
    public void setVideoVolume(ReadableMap parameters, Callback callback) {
        // Without deviceID nothing is sent, and the callback is never invoked here.
        if (parameters.hasKey("deviceID")){
            String deviceID = parameters.getString("deviceID");
            String devicePassword = parameters.getString("devicePassword");
            if (parameters.hasKey("isNoEncrypt")){
                parameters.getBoolean("isNoEncrypt");
            }
            // Same password conversion as the bind broadcast uses.
            String entryPassword = P2PHandler.getInstance().EntryPassword(devicePassword);
            int volume = parameters.getInt("volume");
            mGwellVedioFunction.setVolume(deviceID, entryPassword, volume);
        }
    }

    //获取对讲音量
    public void getNpcSettings(ReadableMap parameters, Callback callback) {
        if (parameters.hasKey("deviceID")){
            String deviceID = parameters.getString("deviceID");
            String devicePassword = parameters.getString("devicePassword");
            if (parameters.hasKey("isNoEncrypt")){
                parameters.getBoolean("isNoEncrypt");
            }
            String entryPassword = P2PHandler.getInstance().EntryPassword(devicePassword);
            //设置后，接收一个广播，通知音量
            mGwellVedioFunction.requestNpcSettings(deviceID, entryPassword);
            // Answered when the type 2 broadcast reports the volume.
            callbackHashMap.put(108, callback);
        }
    }
}

package com.torsano.accesscontrol;

import android.content.Context;

import com.torsano.accesscontrol.model.AccessConfig;
import com.torsano.accesscontrol.model.TallenoDevice;
import com.torsano.config.EnvironmentConfig;
import com.torsano.lib.util.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/**
 * Door access: keeps the door openings granted to this phone (device id -> valid until) and asks
 * the server to open a door.
 */
public class AccessControlManager {
    private static final String TAG = "AccessControlManager";
    private static AccessControlManager instance;

    private final Map<String, Long> grants = new HashMap<>();
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized AccessControlManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccessControlManager();
        }
        return instance;
    }

    /** Grants opening the device's door for the config's valid time. */
    public synchronized void enableOpenDoor(TallenoDevice device, AccessConfig config) {
        if (device == null) {
            return;
        }
        long valid = config == null ? new AccessConfig().getValidTime() : config.getValidTime();
        grants.put(device.getDeviceId(), System.currentTimeMillis() + valid);
    }

    public synchronized boolean isOpenDoorEnabled(String deviceId) {
        Long until = grants.get(deviceId);
        return until != null && until > System.currentTimeMillis();
    }

    /** Asks the server to open the device's door with the user's token (in the background). */
    public void openDoor(final TallenoDevice device, final String token) {
        if (device == null) {
            return;
        }
        final String url = EnvironmentConfig.getApiHost() + "yihao01-ecommunity-api/outapi/switchapi/app/door/open"
                + "?deviceId=" + device.getDeviceId() + "&authCode=" + device.getAuthCode() + "&token=" + token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                    LogUtil.d(TAG, "openDoor() " + response.code() + " " + response.body().string());
                } catch (IOException e) {
                    LogUtil.e(TAG, "openDoor() " + e);
                }
            }
        }).start();
    }

    /** The outcome of swiping the elevator card, sent with OPEN_ELEVATOR_RESULT ("extra_result"). */
    public enum ElevatorResultType {
        VIBRATE,
        FORCE_END,
        FAR_AWAY_DEVICE,
        OPERATE_OVERTIME
    }
}

// Stand-in for OPPO Push PushManager: supported on OPPO phones; keeps the registerID.
package com.coloros.mcssdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.coloros.mcssdk.callback.PushCallback;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String registerId;

    public static boolean isSupportPush(Context context) {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Answers code 0 and the registerID. */
    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Made on the device at once and answered with code 0, whereas the OPPO SDK gets the
        // registerID from its push service.
        registerId = UUID.nameUUIDFromBytes(("oppo/" + appKey + "/" + context.getPackageName() + "/" + device)
                .getBytes()).toString().replace("-", "");
        if (callback != null) {
            callback.onRegister(0, registerId);
        }
    }

    public String getRegisterID() {
        return registerId;
    }

    public void unRegister() {
        registerId = null;
    }
}

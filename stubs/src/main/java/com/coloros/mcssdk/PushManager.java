// Stand-in for OPPO Push PushManager (shrunk names): supported on OPPO phones; keeps the registerID.
package com.coloros.mcssdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.coloros.mcssdk.d.b_2;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String registerId;

    /** isSupportPush(context) */
    public static boolean a(Context context) {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** getInstance() */
    public static PushManager c() {
        return INSTANCE;
    }

    /** register(context, appKey, appSecret, callback): answers code 0 and the registerID. */
    public void a(Context context, String appKey, String appSecret, b_2 callback) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        registerId = UUID.nameUUIDFromBytes(("oppo/" + appKey + "/" + context.getPackageName() + "/" + device)
                .getBytes()).toString().replace("-", "");
        if (callback != null) {
            callback.a(0, registerId);
        }
    }

    /** getRegisterID() */
    public String d() {
        return registerId;
    }

    /** unRegister() */
    public void f() {
        registerId = null;
    }
}

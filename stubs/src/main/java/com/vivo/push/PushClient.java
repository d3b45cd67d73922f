// Stand-in for vivo Push PushClient: supported on vivo phones; keeps the regId, alias and on/off switch.
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.UUID;

public class PushClient {
    private final Context context;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The state lives in the app's preferences, so every instance sees the same. */
    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Makes this app's regId on this device and tells the app's receiver. */
    public void initialize() {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The regId is made locally from the package and ANDROID_ID, with no server; vivo Push
        // gets it from its service.
        String regId = UUID.nameUUIDFromBytes(("vivo/" + context.getPackageName() + "/" + device).getBytes())
                .toString().replace("-", "");
        prefs().edit().putString("regId", regId).apply();
        Intent intent = new Intent(OpenClientPushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("regId", regId);
        context.sendBroadcast(intent);
    }

    public String getRegId() {
        return prefs().getString("regId", null);
    }

    public String getAlias() {
        return prefs().getString("alias", null);
    }

    public boolean isPushOn() {
        return prefs().getBoolean("on", false);
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        prefs().edit().putString("alias", alias).apply();
        done(listener);
    }

    public void unBindAlias(String alias, IPushActionListener listener) {
        if (alias != null && alias.equals(getAlias())) {
            prefs().edit().remove("alias").apply();
        }
        done(listener);
    }

    public void turnOnPush(IPushActionListener listener) {
        prefs().edit().putBoolean("on", true).apply();
        done(listener);
    }

    public void turnOffPush(IPushActionListener listener) {
        prefs().edit().putBoolean("on", false).apply();
        done(listener);
    }

    private void done(IPushActionListener listener) {
        if (listener != null) {
            // Always reports success at once; vivo Push can report failure states.
            listener.onStateChanged(0);
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("vivo_push_stub", Context.MODE_PRIVATE);
    }
}

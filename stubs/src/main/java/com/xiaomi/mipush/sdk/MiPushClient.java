// Stand-in for Xiaomi MiPush MiPushClient: keeps the registration and alias, and answers each command to the app's receiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    private static final String PREFS = "mipush_stub";

    /** Makes this app's regId on this device. */
    public static void registerPush(Context context, String appId, String appKey) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The regId is computed locally with no Xiaomi server, and the register result goes out at
        // once with result code 0, so registration never fails here as it can with MiPush.
        String regId = UUID.nameUUIDFromBytes(("mipush/" + appId + "/" + context.getPackageName() + "/" + device)
                .getBytes()).toString();
        prefs(context).edit().putString("regId", regId).apply();
        Logger.log("register " + appId + " -> " + regId);
        send(context, new MiPushCommandMessage(COMMAND_REGISTER, 0L, regId));
    }

    public static void setAlias(Context context, String alias, String category) {
        prefs(context).edit().putString("alias", alias).apply();
        Logger.log("set alias " + alias);
        send(context, new MiPushCommandMessage(COMMAND_SET_ALIAS, 0L, alias));
    }

    /** The regId is given up. */
    public static void unregisterPush(Context context) {
        prefs(context).edit().remove("regId").apply();
        Logger.log("unregister");
    }

    /** Null when not registered. */
    public static String getRegId(Context context) {
        return prefs(context).getString("regId", null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void send(Context context, MiPushCommandMessage command) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, command);
        context.sendBroadcast(intent);
    }
}

// Stand-in for Meizu Flyme Push PushManager: keeps the pushId and alias, and answers each call to the app's receiver.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;

import java.util.UUID;

public class PushManager {
    private static final String PREFS = "flyme_push_stub";

    public static void register(Context context, String appId, String appKey) {
        // The pushId is computed here from the app id, package and ANDROID_ID and answered at
        // once, unlike Flyme Push, whose service assigns it after a network registration.
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String pushId = UUID.nameUUIDFromBytes(("flyme/" + appId + "/" + context.getPackageName() + "/" + device)
                .getBytes()).toString().replace("-", "");
        prefs(context).edit().putString("pushId", pushId).apply();
        Intent intent = new Intent(MzPushMessageReceiver.ACTION_REGISTER);
        intent.putExtra("registerStatus", new RegisterStatus(BasicPushStatus.SUCCESS_CODE, "", pushId));
        send(context, intent);
    }

    /** Null when not registered. */
    public static String getPushId(Context context) {
        return prefs(context).getString("pushId", null);
    }

    /** Binds the alias to the registration pushId; an unknown pushId is refused (code "110002"). */
    public static void subScribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
        boolean known = pushId != null && pushId.equals(getPushId(context));
        if (known) {
            prefs(context).edit().putString("alias", alias).apply();
        }
        Intent intent = new Intent(MzPushMessageReceiver.ACTION_SUB_ALIAS);
        intent.putExtra("subAliasStatus", new SubAliasStatus(known ? BasicPushStatus.SUCCESS_CODE : "110002",
                known ? "" : "unknown pushId", pushId, alias));
        send(context, intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void send(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}

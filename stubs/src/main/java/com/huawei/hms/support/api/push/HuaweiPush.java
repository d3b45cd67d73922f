// Stand-in for Huawei HMS Push (HuaweiPush.PUSH_API, HuaweiPush.HuaweiPushApi.getToken).
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

import java.util.UUID;

public class HuaweiPush {
    public static final Api PUSH_API = new Api("HuaweiPush.API");
    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi();

    public static class HuaweiPushApi {

        /**
         * The device token of this app on this device. As the push service does, it is also
         * delivered to the app's PushReceiver (action {@link PushReceiver#ACTION_TOKEN}).
         */
        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            Context context = client.getContext();
            String token = token(context);
            Intent intent = new Intent(PushReceiver.ACTION_TOKEN);
            intent.setPackage(context.getPackageName());
            intent.putExtra(PushReceiver.EXTRA_TOKEN, token);
            Bundle extras = new Bundle();
            extras.putString("belongId", "1");
            intent.putExtras(extras);
            context.sendBroadcast(intent);
            return new PendingResult<>(new TokenResult(token));
        }
    }

    static String token(Context context) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(("hms/" + context.getPackageName() + "/" + device).getBytes()).toString()
                .replace("-", "");
    }
}

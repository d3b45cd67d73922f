/*
 * Turns an incoming push of type 4517 into a call wake-up when a user is logged in, by
 * broadcasting the push body and starting a push service inside the app's own package. The two
 * rouseCall overloads do the same work: one reads the type from a RouseModel, and the other takes
 * it directly.
 */
package com.brivirix.android.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.torsano.cbase.user.UserSession;
import com.brivirix.android.push.bean.RouseModel;

/**
 * 第三方推送唤醒服务
 */
public class PushRouser {

    /**
     * 来电类型推送特殊处理
     */
    public static void rouseCall(Context context, RouseModel rouseModel, String body) {
        // 网络电话特殊处理
        if (rouseModel.getTypeC() == 4517
                && !TextUtils.isEmpty(UserSession.getInstance(context).getToken())) {
            // Both checks must hold; a different type or an empty session token means the method
            // has no side effects.
            Log.i("haha", "rouse linephone");
            Intent intent = new Intent("com.torsano.oeshop.push.third.CALL");
            intent.putExtra("content", body);
            // setPackage limits the broadcast to receivers inside this app.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);

            // The service intent is sent after the broadcast, is also pinned to this package, and
            // carries request 1.
            Intent service = new Intent("com.talleno.service.PUSH");
            service.putExtra("request", 1);
            service.setPackage(context.getPackageName());
            context.startService(service);
        }
    }

    /**
     * Behaves like the RouseModel overload, for callers that have only the type value.
     */
    public static void rouseCall(Context context, int typeC, String body) {
        // 网络电话特殊处理
        if (typeC == 4517
                && !TextUtils.isEmpty(UserSession.getInstance(context).getToken())) {
            Log.i("haha", "rouse linephone");
            Intent intent = new Intent("com.torsano.oeshop.push.third.CALL");
            intent.putExtra("content", body);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);

            Intent service = new Intent("com.talleno.service.PUSH");
            service.putExtra("request", 1);
            service.setPackage(context.getPackageName());
            context.startService(service);
        }
    }
}

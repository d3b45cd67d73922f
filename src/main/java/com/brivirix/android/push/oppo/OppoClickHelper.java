/*
 * Decodes the JSON in a clicked notification's "ext" extra and routes it by type. A typeC of 4517
 * is read as a call: it is dropped when older than 40 seconds, and otherwise started after 300 ms,
 * after which the activity finishes. Any other payload becomes a Message passed to the listener
 * set through setMessageListener. That listener is one static field shared by all callers, so the
 * last one set wins.
 */
package com.brivirix.android.push.oppo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.brivirix.android.push.PushListener;
import com.brivirix.android.push.PushRouser;
import com.brivirix.android.push.bean.Message;
import com.brivirix.android.push.bean.OppoNotificationMessage;
import com.brivirix.android.push.bean.TypeC;
import com.brivirix.android.push.bean.VivoOppoCallMessage;

/**
 * OPPO通知点击时的处理
 */
public class OppoClickHelper {

    private static PushListener messageListener;

    public static void setMessageListener(PushListener messageListener) {
        OppoClickHelper.messageListener = messageListener;
    }


    /**
     * Returns true only when a call launch was scheduled. A missing activity, intent, extras or
     * "ext" string, an expired call, or any non-call payload returns false, even when the listener
     * was notified.
     */
    public static boolean handleNotificationClick(Activity activity, Intent intent) {
        boolean handle = false;
        if (activity == null || intent == null) {
            return handle;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return handle;
        }
        String msg = bundle.getString("ext");
        if (msg != null) {
            Log.d("OPPOClickNotificationHe", "dealOppoNotificationClick: " + msg);
            Gson gson = new Gson();
            // The payload is parsed twice: first only for its type, then into the bean that type
            // selects.
            TypeC typeC = gson.fromJson(msg, TypeC.class);
            if (typeC.getTypeC() == 4517) {
                final VivoOppoCallMessage callInfo = gson.fromJson(msg, VivoOppoCallMessage.class);
                // 呼叫时间过长？
                if (isCallExpired(callInfo.getCallId())) {
                    return handle;
                }
                handle = true;
                // 延迟300毫秒后唤起呼叫并关闭当前activity
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PushRouser.rouseCall(activity, typeC.getTypeC(), new Gson().toJson(callInfo));
                        activity.finish();
                    }
                }, 300);

            } else {
                OppoNotificationMessage message = gson.fromJson(msg, OppoNotificationMessage.class);

                Message clickedMessage = new Message();
                clickedMessage.setAlert(message.getAlert());
                clickedMessage.setTitle(message.getTitle());
                clickedMessage.setExtras(new Gson().toJson(message.getExtras()));

                if (OppoClickHelper.messageListener != null) {
                    OppoClickHelper.messageListener.onMessageClicked(activity, clickedMessage);
                }
            }
        }
        return handle;
    }

    /**
     * 根据callId末尾的时间戳判断呼叫是否已超过40秒
     */
    private static boolean isCallExpired(String callId) {
        // Example: a callId ending in "_T", with now equal to T + 41000, gives passTime 41000 >
        // 40000, so the result is true; exactly 40000 is still false. An empty id, an id without
        // "_", or a non-numeric last part (whose NumberFormatException is caught) all count as not
        // expired.
        try {
            if (!TextUtils.isEmpty(callId)) {
                String[] split = callId.split("_");
                if (split.length > 1) {
                    String call_time = split[split.length - 1];
                    long passTime = (System.currentTimeMillis() - Long.valueOf(call_time));
                    Log.d("OPPOClickNotificationHe", "passCallTime: " + passTime);
                    if (passTime > 40 * 1000) {
                        // 过了40秒啦~~不通知了
                        return true;
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return false;
    }
}

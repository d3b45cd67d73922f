/*
 * Handles a clicked notification's parameter map like the activity-based click helper, but takes a
 * Context and returns nothing. An "ext" JSON with typeC 4517 starts a call at once unless its
 * callId timestamp is over 40 seconds old. Any other payload becomes a Message delivered to the
 * static listener 100 ms later through the handler from MainHandlerHolder.
 */
package com.brivirix.android.push.vivo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.brivirix.android.push.PushListener;
import com.brivirix.android.push.PushRouser;
import com.brivirix.android.push.bean.Message;
import com.brivirix.android.push.bean.TypeC;
import com.brivirix.android.push.bean.VivoNotificationMessage;
import com.brivirix.android.push.bean.VivoOppoCallMessage;
import com.brivirix.android.push.util.MainHandlerHolder;

import java.util.Map;

public class VivoClickHelper {

    private static PushListener messageListener;

    public static void setMessageListener(PushListener listener) {
        messageListener = listener;
    }

    /**
     * Returns silently when context, params or "ext" is null; the caller never learns whether a
     * call was started.
     */
    public static void handleNotificationClick(final Context context, Map<String, String> params) {
        if (context == null || params == null) {
            return;
        }
        String ext = params.get("ext");
        Log.d("VIVOClickNotificationHe", "dealVIVONotificationClick: " + ext);
        if (ext != null) {
            TypeC typeC = new Gson().fromJson(ext, TypeC.class);
            if (typeC.getTypeC() == 4517) {

                VivoOppoCallMessage callInfo = new Gson().fromJson(ext, VivoOppoCallMessage.class);
                if (!isCallExpired(callInfo.getCallId())) {
                    PushRouser.rouseCall(context, typeC.getTypeC(), new Gson().toJson(callInfo));
                }
            } else {
                final Message msg = new Message();
                VivoNotificationMessage message = new Gson().fromJson(ext, VivoNotificationMessage.class);
                msg.setTitle(message.getTitle());
                msg.setAlert(message.getAlert());
                msg.setExtras(new Gson().toJson(message.getExtras()));

                if (messageListener != null) {
                    // 延迟100毫秒后回调监听器
                    MainHandlerHolder.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            messageListener.onMessageClicked(context, msg);

                        }
                    }, 100);
                }
            }
        }
    }

    /**
     * 根据callId末尾的时间戳判断呼叫是否已超过40秒
     */
    private static boolean isCallExpired(String callId) {
        // Same rule as the other helper: an empty id, an id with no "_", or a non-numeric last
        // part counts as not expired; only an age strictly over 40000 ms returns true.
        try {
            if (!TextUtils.isEmpty(callId)) {
                String[] split = callId.split("_");
                if (split.length > 1) {
                    String call_time = split[split.length - 1];
                    long passTime = (System.currentTimeMillis() - Long.valueOf(call_time));
                    Log.d("VIVOClickNotificationHe", "passCallTime: " + passTime);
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

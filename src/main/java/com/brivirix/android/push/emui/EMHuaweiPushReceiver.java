/*
 * Receives Huawei HMS push callbacks and forwards them to a single process-wide PushListener set
 * through setCallback. A new token is stored in a static field, reported to the listener on the
 * main thread, and uploaded through TokenUploader when it is non-empty. Pass-through payloads
 * arrive as UTF-8 bytes holding a JSON wrapper whose content string is itself JSON; both layers
 * are parsed and handed to PushRouser. When a notification or one of its buttons is clicked, the
 * shown notification is cancelled and the first entry of the attached message list becomes a
 * Message for the listener.
 */
package com.brivirix.android.push.emui;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.support.api.push.PushReceiver;
import com.brivirix.android.push.PushListener;
import com.brivirix.android.push.PushRouser;
import com.brivirix.android.push.TokenUploader;
import com.brivirix.android.push.bean.HuaweiModel;
import com.brivirix.android.push.bean.HuaweiNotificationMessage;
import com.brivirix.android.push.bean.Message;
import com.brivirix.android.push.bean.RouseModel;
import com.brivirix.android.push.util.MainHandlerHolder;
import com.brivirix.android.push.util.RomType;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 华为推送监听类
 */
public class EMHuaweiPushReceiver extends PushReceiver {
    /**
     * Static, so every receiver instance the platform creates shares it. While it is null,
     * listener reports are skipped, but pass-through routing still happens.
     */
    private static PushListener callback;
    /**
     * Holds the last token seen by onToken and is null until the first one arrives.
     */
    private static String token = null;//token


    public static void setCallback(PushListener callback) {
        EMHuaweiPushReceiver.callback = callback;
    }

    public static PushListener getCallback() {
        return callback;
    }

    public static String getToken() {
        return token;
    }

    @Override
    public void onToken(final Context context, final String token, Bundle bundle) {
        String belongId = bundle.getString("belongId");
        String content = "获取token和belongId成功，token = " + token + ",belongId = " + belongId;
        Log.d("EMHuaweiPushReceiver", "onToken: " + content);
        this.token = token;
        if (callback != null) {
            MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onAliasBound(context, token);
                }
            });
        }


        // Null or empty tokens are not uploaded, but the listener above still receives them.
        if (!TextUtils.isEmpty(token)) {
            TokenUploader.uploadToken(context, token);
        }
    }

    @Override
    public void onPushMsg(Context context, byte[] bytes, String token) {

        super.onPushMsg(context, bytes, token);
        Log.d("EMHuaweiPushReceiver", "onPushMsg: ");
    }

    @Override
    public boolean onPushMsg(Context context, byte[] bytes, Bundle bundle) {
        // Any failure is caught and printed, and nothing is routed. Examples are bytes that are
        // not valid JSON, or empty bytes, which leave huaweiModel null.
        try {
            String content = new String(bytes, "UTF-8");
            Log.d("EMHuaweiPushReceiver", "  onPushMsg: " + content);
            Gson gson = new Gson();
            HuaweiModel huaweiModel = gson.fromJson(content, HuaweiModel.class);
            // This is the second parse, because the wrapper's content is a JSON string. For
            // example, {"content":"{\"typeC\":1}"} yields a RouseModel with typeC 1, and the inner
            // string is also passed on unparsed.
            RouseModel rouseModel = gson.fromJson(huaweiModel.content, RouseModel.class);
            PushRouser.rouseCall(context, rouseModel, huaweiModel.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // 0 is the default when the id is absent, and it means there is nothing to cancel.
            int notifyId = extras.getInt("pushNotifyId", 0);
            String clickAction = extras.getString("pushMsg");
            Log.i("EMHuaweiPushReceiver", "华为 收到通知栏消息点击事件,notifyId: " + notifyId + " extrasString==" + clickAction);
            if (notifyId != 0) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    manager.cancel(notifyId);
                }
            }
            if (clickAction != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<HuaweiNotificationMessage>>() {
                }.getType();
                List<HuaweiNotificationMessage> messageList = gson.fromJson(clickAction, type);
                // Only the first message is used; a null or empty list reports nothing.
                if (messageList != null && messageList.size() > 0) {
                    HuaweiNotificationMessage.ExtBean huaweiMessage = messageList.get(0).getExtBean();
                    Message message = new Message();
                    message.setTarget(RomType.EMUI);
                    message.setExtras(gson.toJson(huaweiMessage.getExtras()));
                    message.setTitle(huaweiMessage.getTitle());
                    message.setAlert(huaweiMessage.getAlert());
                    // Unlike onToken, this calls the listener directly on the receiving thread
                    // instead of posting to the main Handler.
                    if (callback != null) {
                        callback.onMessageClicked(context, message);
                    }
                }
            }
        }
        super.onEvent(context, event, extras);
    }


}

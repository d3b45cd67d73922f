/*
 * Receives Meizu push callbacks and relays them to one static PushListener. Registration results
 * report the push id through onAliasBound, and unregistration reports onUnregistered; these calls
 * and the alias status report are posted to the main thread through MainHandlerHolder.
 * Pass-through text is parsed as a RouseModel and routed through PushRouser. Notification arrival
 * and click each build a Message holding only the raw extras string and the FLYME target, and call
 * the listener directly on the receiving thread. The notification style and switch-status
 * callbacks do nothing.
 */
package com.brivirix.android.push.flyme;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.brivirix.android.push.PushListener;
import com.brivirix.android.push.PushRouser;
import com.brivirix.android.push.bean.Message;
import com.brivirix.android.push.bean.RouseModel;
import com.brivirix.android.push.util.MainHandlerHolder;
import com.brivirix.android.push.util.PushLogger;
import com.brivirix.android.push.util.RomType;

/**
 * 魅族推送监听类
 */
public class FlymeReceiver extends MzPushMessageReceiver {

    /**
     * Static because the platform instantiates the receiver. While it is null, all listener
     * reports are dropped, but pass-through routing still runs.
     */
    private static PushListener callback = null;

    public static void setCallback(PushListener callback) {
        FlymeReceiver.callback = callback;
    }

    @Override
    public void onRegister(final Context context, final String pushID) {
        PushLogger.log("onRegister called pushId: " + pushID);
        if (callback != null) {
            MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onAliasBound(context, pushID);
                }
            });
        }
    }

    @Override
    public void onMessage(Context context, String message) {

        try {
            PushRouser.rouseCall(context, new Gson().fromJson(message, RouseModel.class), message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
    }

    @Override
    public void onUnRegister(final Context context, boolean success) {
        PushLogger.log("onUnRegister called");
        if (success) {
            if (callback != null) {
                MainHandlerHolder.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUnregistered(context);
                    }
                });
            }
        }

    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        //该方法用来自定义魅族推送通知栏样式
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        //查询push的选中状态回调;
    }

    @Override
    public void onRegisterStatus(Context context, final RegisterStatus registerStatus) {
        if (callback != null) {
            MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onAliasBound(context, registerStatus.getPushId());
                }
            });
        }
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        //获取自己的应用反注册的状态回调;取消订阅
        PushLogger.log("onUnRegisterStatus");
        if (callback != null) {
            MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onUnregistered(context);
                }
            });
        }
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        PushLogger.log("onSubTagsStatus");

    }

    @Override
    public void onSubAliasStatus(Context context, final SubAliasStatus subAliasStatus) {
        //别名状态回调
        PushLogger.log("onSubAliasStatus");
        if (callback != null) {
            MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onAliasUnbound(context, subAliasStatus.getAlias());
                }
            });
        }
    }

    @Override
    public void onNotificationArrived(Context context, String title, String summary, String extraString) {
        super.onNotificationArrived(context, title, summary, extraString);
        Log.d("MzPushMessageReceiver", "魅族 onNotificationArrived: " + extraString);
        if (callback != null) {
            Message message = new Message();
            message.setExtras(extraString);
            message.setTarget(RomType.FLYME);
            callback.onMessageArrived(context, message);
        }


    }

    @Override
    public void onNotificationClicked(Context context, String title, String summary, String extraString) {
        super.onNotificationClicked(context, title, summary, extraString);
        if (callback != null) {
            Message message = new Message();
            message.setExtras(extraString);
            message.setTarget(RomType.FLYME);
            callback.onMessageClicked(context, message);
        }

    }
}

// Stand-in for Meizu Flyme Push MzPushMessageReceiver (pre-3.5 callbacks): a BroadcastReceiver turning the push service's intents into callbacks.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    /** Pass-through message (extra "message") or notification event (extra "method"). */
    public static final String ACTION_MESSAGE = "com.meizu.flyme.push.intent.MESSAGE";
    /** Registration answer: extra "registerStatus" (RegisterStatus). */
    public static final String ACTION_REGISTER = "com.meizu.flyme.push.intent.REGISTER.FEEDBACK";
    /** Unregistration answer: extra "unRegisterStatus" (UnRegisterStatus). */
    public static final String ACTION_UNREGISTER = "com.meizu.flyme.push.intent.UNREGISTER.FEEDBACK";
    /** Alias answer: extra "subAliasStatus" (SubAliasStatus). */
    public static final String ACTION_SUB_ALIAS = "com.meizu.flyme.push.intent.SUB_ALIAS.FEEDBACK";
    /** Notification events: "method" = "arrived" or "clicked", with "title", "content", "extra". */
    public static final String EXTRA_METHOD = "method";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_REGISTER.equals(action)) {
            RegisterStatus status = (RegisterStatus) intent.getSerializableExtra("registerStatus");
            onRegister(context, status.getPushId());
            onRegisterStatus(context, status);
        } else if (ACTION_UNREGISTER.equals(action)) {
            UnRegisterStatus status = (UnRegisterStatus) intent.getSerializableExtra("unRegisterStatus");
            onUnRegister(context, UnRegisterStatus.SUCCESS_CODE.equals(status.getCode()));
            onUnRegisterStatus(context, status);
        } else if (ACTION_SUB_ALIAS.equals(action)) {
            onSubAliasStatus(context, (SubAliasStatus) intent.getSerializableExtra("subAliasStatus"));
        } else if (ACTION_MESSAGE.equals(action)) {
            String method = intent.getStringExtra(EXTRA_METHOD);
            String title = intent.getStringExtra("title");
            String content = intent.getStringExtra("content");
            String extra = intent.getStringExtra("extra");
            if ("arrived".equals(method)) {
                onNotificationArrived(context, title, content, extra);
            } else if ("clicked".equals(method)) {
                onNotificationClicked(context, title, content, extra);
            } else {
                onMessage(context, intent);
                onMessage(context, intent.getStringExtra("message"));
            }
        }
    }

    public abstract void onRegister(Context context, String pushId);

    public void onMessage(Context context, String message) {
    }

    public void onMessage(Context context, Intent intent) {
    }

    public abstract void onUnRegister(Context context, boolean success);

    /**
     * No intent handled in onReceive reaches onUpdateNotificationBuilder, onPushStatus or
     * onSubTagsStatus in this stub, unlike Flyme Push, which calls them before showing a
     * notification and with switch and tag feedback.
     */
    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
    }

    public abstract void onPushStatus(Context context, PushSwitchStatus status);

    public abstract void onRegisterStatus(Context context, RegisterStatus status);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus status);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus status);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus status);

    public void onNotificationArrived(Context context, String title, String content, String extra) {
    }

    public void onNotificationClicked(Context context, String title, String content, String extra) {
    }
}

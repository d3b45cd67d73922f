/*
 * Receives Xiaomi MiPush callbacks and relays them to one static PushListener. Pass-through
 * messages are parsed as a RouseModel and routed through PushRouser. Notification arrival and
 * click share dispatchNotification, which builds a Message from the push and from its content
 * parsed as JSON, then posts onMessageArrived or onMessageClicked to the main thread. Command
 * results update instance fields only when the result code is 0, and successful register and
 * set-alias commands report through onAliasBound. The instance fields keep the last values seen by
 * this receiver object.
 */
package com.brivirix.android.push.miui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.brivirix.android.push.PushListener;
import com.brivirix.android.push.PushRouser;
import com.brivirix.android.push.bean.Message;
import com.brivirix.android.push.bean.MiuiNotificationMessage;
import com.brivirix.android.push.bean.RouseModel;
import com.brivirix.android.push.util.MainHandlerHolder;
import com.brivirix.android.push.util.RomType;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 小米推送监听类
 */
public class MiuiReceiver extends PushMessageReceiver {
    /**
     * Static so it outlives the receiver instances the platform creates. While it is null,
     * notification and command results are not reported, but pass-through routing still runs.
     */
    private static PushListener callback;
    private String registrationId;
    private String content;
    private String title;
    private String alias;
    private String description;
    private String acceptTimeStart;
    private String acceptTimeEnd;
    private long lastTime = -1;


    public static void setCallback(PushListener callback) {
        MiuiReceiver.callback = callback;
    }

    public static PushListener getCallback() {
        return callback;
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage pushMessage) {
        // The content is both parsed and passed on raw. Invalid JSON is caught and printed, and
        // nothing is routed.
        content = pushMessage.getContent();
        Log.i("MiuiReceiver", "message Receiver " + content);
        try {
            PushRouser.rouseCall(context, new Gson().fromJson(content, RouseModel.class), content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //点击
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage pushMessage) {
        super.onNotificationMessageClicked(context, pushMessage);
        Log.d("MiuiReceiver", "onNotificationMessageClicked: " + pushMessage.toString());
        dispatchNotification(context, pushMessage, true);
    }

    //到达
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage pushMessage) {
        super.onNotificationMessageArrived(context, pushMessage);
        Log.d("MiuiReceiver", "onNotificationMessageArrived: " + pushMessage.toString());
        dispatchNotification(context, pushMessage, false);
    }

    /**
     * isClicked chooses between onMessageClicked and onMessageArrived. Any error is caught and
     * printed, and then nothing is posted; content that is not a JSON object is one example.
     */
    private void dispatchNotification(final Context context, final MiPushMessage pushMessage, final boolean isClicked) {
        try {
            content = pushMessage.getContent();
            // Only the first non-empty value among topic, alias and user account is recorded, and
            // each goes to a different field. When the topic is empty, title keeps its previous
            // value, so a topic from an earlier message or a subscribe-topic command on this
            // instance carries over.
            if (!TextUtils.isEmpty(pushMessage.getTopic())) {
                title = pushMessage.getTopic();
            } else if (!TextUtils.isEmpty(pushMessage.getAlias())) {
                alias = pushMessage.getAlias();
            } else if (!TextUtils.isEmpty(pushMessage.getUserAccount())) {
                description = pushMessage.getUserAccount();
            }

            if (callback != null) {
                final Message msg = new Message();
                msg.setNotifyID(pushMessage.getNotifyId());
                msg.setMessageID(pushMessage.getMessageId());
                // This title and the raw content are defaults; when content is non-null, the
                // parsed title below replaces this one.
                msg.setTitle(title);
                msg.setMessage(content);
                if (pushMessage.getContent() != null) {
                    // The content is parsed a second time, here as a MiuiNotificationMessage. Its
                    // title and alert override what was set above.
                    MiuiNotificationMessage miuiMessage = new Gson().fromJson(pushMessage.getContent(), MiuiNotificationMessage.class);
                    MiuiNotificationMessage.ExtrasBean miuiExrars = miuiMessage.getExtras();
                    msg.setTitle(miuiMessage.getTitle());
                    msg.setAlert(miuiMessage.getAlert());
                    // Extras are copied only when present, and they are stored as a re-serialized
                    // JSON string.
                    if (miuiExrars != null) {
                        msg.setExtras(new Gson().toJson(miuiExrars));
                    }

                }

                msg.setTarget(RomType.MIUI);

                // Listener calls are posted to the main thread. msg and isClicked are final so the
                // Runnable can capture them, and callback is read when the Runnable runs.
                MainHandlerHolder.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isClicked) {
                            callback.onMessageClicked(context, msg);
                        } else {
                            callback.onMessageArrived(context, msg);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCommandResult(Context context, final MiPushCommandMessage commandMessage) {
        String command = commandMessage.getCommand();
        List<String> arguments = commandMessage.getCommandArguments();
        // Up to two arguments are taken. A missing argument becomes null instead of causing an
        // index error, for example a one-element list gives cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        // Commands other than the named strings are ignored.
        if ("register".equals(command)) {
            // Each branch acts only when getResultCode() is 0L. Any other value leaves the
            // fields and listener untouched.
            if (commandMessage.getResultCode() == 0L) {
                // The posted Runnable reads this field when it runs, not the value it held when
                // the Runnable was posted.
                registrationId = cmdArg1;
                if (callback != null) {
                    MainHandlerHolder.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAliasBound(context, registrationId);
                        }
                    });
                }

            }

        } else if ("set-alias".equals(command)) {
            if (commandMessage.getResultCode() == 0L) {
                // The newly set alias is reported through onAliasBound.
                alias = cmdArg1;
                if (callback != null) {
                    // As with register, the alias field is read when the Runnable runs.
                    MainHandlerHolder.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAliasBound(context, alias);
                        }
                    });
                }

            }
        } else if ("unset-alias".equals(command)) {
            // A successful unset only records the argument in alias; the listener is not told.
            if (commandMessage.getResultCode() == 0L) {
                alias = cmdArg1;

            }
        } else if ("subscribe-topic".equals(command)) {
            // The subscribed topic is kept in title, where dispatchNotification later uses it as
            // the default Message title.
            if (commandMessage.getResultCode() == 0L) {
                title = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (commandMessage.getResultCode() == 0L) {
                title = cmdArg1;
            }

        } else if ("accept-time".equals(command)) {
            // Stores the start and end from the first two arguments. Either one is null when too
            // few arguments arrive.
            if (commandMessage.getResultCode() == 0L) {
                acceptTimeStart = cmdArg1;
                acceptTimeEnd = cmdArg2;
            }

        }
    }


    @Override
    public void onReceiveRegisterResult(Context context, final MiPushCommandMessage commandMessage) {
        super.onReceiveRegisterResult(context, commandMessage);
    }
}

/*
 * Push service that receives three kinds of SDK messages (command, app and data messages), lets
 * the superclass handle each one first, then logs its content under a single tag.
 */
package com.brivirix.android.push.oppo;

import android.content.Context;
import android.util.Log;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

public class OPPOPushMessageService extends PushService {
    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        super.processMessage(context, commandMessage);
        Log.d("OPPOPushMessageService", "processMessage: 命令消息 Content==" + commandMessage.getContent());

    }

    @Override
    public void processMessage(Context context, AppMessage message) {
        super.processMessage(context, message);
        Log.d("OPPOPushMessageService", "processMessage: 普通应用消息 content==" + message.getContent());
    }

    @Override
    public void processMessage(Context context, SptDataMessage message) {
        // Unlike the other two overloads, this one gives the superclass the application context
        // rather than the context it was passed.
        super.processMessage(context.getApplicationContext(), message);
        Log.d("OPPOPushMessageService", "processMessage: 透传消息处理 content==" + message.getContent());

    }
}

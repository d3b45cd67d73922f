package com.brivirix.android.push.oppo;

import android.content.Context;
import android.util.Log;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.e.b_2;
import com.coloros.mcssdk.e.d_2;

public class OPPOPushMessageService extends PushService {
    @Override
    public void a(Context context, b_2 commandMessage) {
        // The superclass handles the command first; this override only logs the content.
        super.a(context, commandMessage);
        Log.d("OPPOPushMessageService", "processMessage: 命令消息 Content==" + commandMessage.c());

    }

    @Override
    public void a(Context context, com.coloros.mcssdk.e.a_2 message) {
        super.a(context, message);
        Log.d("OPPOPushMessageService", "processMessage: 普通应用消息 content==" + message.a());
    }

    @Override
    public void a(Context context, d_2 message) {
        // The superclass gets the application context here, unlike the other two overrides, which
        // pass the service context.
        super.a(context.getApplicationContext(), message);
        Log.d("OPPOPushMessageService", "processMessage: 透传消息处理 content==" + message.a());

    }
}

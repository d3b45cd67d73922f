// Stand-in for OPPO Push PushService: a Service handing each delivered message to processMessage (the shrunk a(...) overloads).
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.coloros.mcssdk.e.a_2;
import com.coloros.mcssdk.e.b_2;
import com.coloros.mcssdk.e.d_2;

public class PushService extends Service {
    /** Extra "message": an a_2 (app), b_2 (command) or d_2 (pass-through) message. */
    public static final String ACTION_RECEIVE = "com.coloros.mcs.action.RECEIVE_MCS_MESSAGE";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Object message = intent == null ? null : intent.getSerializableExtra("message");
        if (message instanceof b_2) {
            a(this, (b_2) message);
        } else if (message instanceof a_2) {
            a(this, (a_2) message);
        } else if (message instanceof d_2) {
            a(this, (d_2) message);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void a(Context context, b_2 message) {
    }

    public void a(Context context, a_2 message) {
    }

    public void a(Context context, d_2 message) {
    }
}

package com.torsano.lib.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Sends a broadcast inside the process (local = true, LocalBroadcastManager) or to this app's
 * receivers.
 */
public class BroadcastUtil {

    public static void send(Context context, Intent intent, boolean local) {
        if (local) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }
}

package com.torsano.visitor.util;

import android.content.Context;
import android.content.Intent;

import com.torsano.oeshop.App;

/**
 * Sends an app-wide broadcast, kept inside this app.
 */
public class BroadcastUtils {

    public static void send(Intent intent) {
        Context context = App.getContext();
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}

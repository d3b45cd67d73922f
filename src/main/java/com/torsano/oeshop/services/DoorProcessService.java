package com.torsano.oeshop.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * The access-control (door) process: kept running, told to reload its door data on refresh.
 */
public class DoorProcessService extends Service {
    public static final String ACTION_START = "com.hujia.xiaoqu.accesscontrol.action.START";
    public static final String ACTION_REFRESH = "com.hujia.xiaoqu.accesscontrol.action.REFRESH";

    private int refreshCount;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_REFRESH.equals(intent.getAction())) {
            refreshCount++;
            Log.i("DoorProcessService", "door data refresh " + refreshCount);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

package com.torsano.oeshop.helper;

import android.content.Context;
import android.content.Intent;

import com.torsano.oeshop.services.DoorProcessService;

/**
 * Starts, restarts and refreshes the separate access-control (door) process.
 */
public class DoorProcessHelper {
    private static Context appContext;

    /** Makes sure the door process runs; the first call starts it. */
    public static void init(Context context) {
        if (appContext == null) {
            startProcess(context);
        }
    }

    /** The door data changed on the server: the door process reloads it. */
    public static void refresh() {
        if (appContext != null) {
            send(appContext, DoorProcessService.ACTION_REFRESH);
        }
    }

    public static void startProcess(Context context) {
        appContext = context.getApplicationContext();
        send(appContext, DoorProcessService.ACTION_START);
    }

    public static void restartProcess(Context context) {
        appContext = context.getApplicationContext();
        appContext.stopService(new Intent(appContext, DoorProcessService.class));
        send(appContext, DoorProcessService.ACTION_START);
    }

    private static void send(Context context, String action) {
        context.startService(new Intent(context, DoorProcessService.class).setAction(action));
    }
}

package com.torsano.oeshop.common.tools;

import android.content.Context;

/**
 * The usage level of each door of a unit (1 = the user's main door, 2 = often used, higher =
 * seldom used, 0 = unknown), kept in the preferences "door_usage" under "unitId_deviceId".
 */
public class DoorUsageHelper {
    private final Context context;

    public DoorUsageHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public int getDeviceLevel(String unitId, int deviceId) {
        return context.getSharedPreferences("door_usage", Context.MODE_PRIVATE).getInt(unitId + "_" + deviceId, 0);
    }
}

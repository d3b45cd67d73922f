/*
 * Holds one door-open progress event as four values fixed at construction; there are only getters,
 * so an event cannot change after it is built, and being Serializable it can travel as an intent
 * or bundle extra.
 */
package com.torsano.accesscontrol.model;

import java.io.Serializable;

/**
 * One door-open progress event of the access-control process (PROGRESS_CHANGED, "init_config").
 */
public class AccessControlMessage implements Serializable {
    private int progress;
    private int deviceId;
    private int permissionType;
    private String unitId;

    public AccessControlMessage(int progress, int deviceId, int permissionType, String unitId) {
        this.progress = progress;
        this.deviceId = deviceId;
        this.permissionType = permissionType;
        this.unitId = unitId;
    }

    public int getProgress() {
        return progress;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getPermissionType() {
        return permissionType;
    }

    public String getUnitId() {
        return unitId;
    }
}

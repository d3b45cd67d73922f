package com.torsano.accesscontrol.model;

import java.io.Serializable;

/**
 * A door device of the community: its unit, id, access auth code, door code and the room code
 * ("building_unit_room") it is bound to.
 */
public class TallenoDevice implements Serializable {
    private String unitId;
    private String deviceId;
    private String authCode;
    private String doorCode;
    private String roomCode;

    public TallenoDevice() {
    }

    public TallenoDevice(String unitId, String deviceId, String authCode, String doorCode, String roomCode) {
        this.unitId = unitId;
        this.deviceId = deviceId;
        this.authCode = authCode;
        this.doorCode = doorCode;
        this.roomCode = roomCode;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getDoorCode() {
        return doorCode;
    }

    public String getRoomCode() {
        return roomCode;
    }
}

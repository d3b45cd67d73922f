package com.torsano.visitor.util;

import com.torsano.accesscontrol.model.TallenoDevice;

/**
 * The names a door device goes by: its room code ("building_unit_room"), the room's number on the
 * SIP server (the room code without "_") and the SIP account of the door (its device id).
 */
public class RoomCodeUtils {

    public static String getRoomCode(TallenoDevice device) {
        return device == null || device.getRoomCode() == null ? "" : device.getRoomCode();
    }

    public static String getServerRoomNo(TallenoDevice device) {
        return getRoomCode(device).replace("_", "");
    }

    public static String getCallAccount(TallenoDevice device) {
        return device == null ? null : device.getDeviceId();
    }
}

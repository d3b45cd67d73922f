/*
 * Holds the parsed extras of a door-open push. The single open_door_detail object carries the
 * device, unit, command type and display text of the event, all read through getters. The field
 * keeps the underscored name of the key it is read from, so renaming it would leave it empty.
 */
package com.torsano.oeshop.models;

/**
 * The extras of a remote door-open push (typeC 4533): the door event under open_door_detail.
 */
public class OpenDoorMsgReceiveExtras extends BaseReceiveExtras {
    private OpenDoorDetail open_door_detail;

    public OpenDoorDetail getOpen_door_detail() {
        return open_door_detail;
    }

    /**
     * unitId and deviceType are ints here, while VisitorInfo keeps unitId as a String, so callers
     * comparing the two must convert.
     */
    public static class OpenDoorDetail {
        private String deviceId;
        private int unitId;
        private int deviceType;
        private int cmdId;
        private String title;
        private String content;

        public String getDeviceId() {
            return deviceId;
        }

        public int getUnitId() {
            return unitId;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public int getCmdId() {
            return cmdId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}

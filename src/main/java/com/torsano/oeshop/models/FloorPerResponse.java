package com.torsano.oeshop.models;

import java.io.Serializable;
import java.util.List;

/**
 * The user's elevator rights: per building, the floors the card may light and their lit state.
 */
public class FloorPerResponse implements Serializable {
    private List<ElevatorFloorRight> liftRight;

    public List<ElevatorFloorRight> getLiftRight() {
        return liftRight;
    }

    public static class ElevatorFloorRight implements Serializable {
        private String buildingCode;
        /** Epoch milliseconds the right ends at; 0 = no end. */
        private long endDate;
        private List<ElevatorFloorInfo> liftFloor;

        public String getBuildingCode() {
            return buildingCode;
        }

        public long getEndDate() {
            return endDate;
        }

        public List<ElevatorFloorInfo> getLiftFloor() {
            return liftFloor;
        }
    }

    public static class ElevatorFloorInfo implements Serializable {
        private int floorNo;
        /** 0 = not lit, 1 and 2 = lit. */
        private int curState;
        /** -1 = the right has expired. */
        private int status;

        public int getFloorNo() {
            return floorNo;
        }

        public int getCurState() {
            return curState;
        }

        public void setCurState(int curState) {
            this.curState = curState;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}

/*
 * Groups the door passwords of one unit for the password page's JS. The outer object holds the
 * unit id and name, and unitDoors lists one UnitDoorsBean per door. All fields are set through
 * setters only and read when the whole object is turned into JSON. UnitDoorsBean mirrors
 * VisitorInfo field by field, except that its unitId is an int, so copying from VisitorInfo's
 * String unitId needs a conversion.
 */
package com.torsano.oeshop.reactnative.model;

import java.util.List;

/**
 * The visitor passwords of one unit, as the password page's JS gets them (JSON).
 */
public class SectionsVisitorPassword {
    /**
     * This unitId is an Integer, but the door's unitId is an int. An unset outer unitId is
     * therefore null, while an unset door unitId is 0.
     */
    private Integer unitId;
    private String unitName;
    private List<UnitDoorsBean> unitDoors;

    public void setUnitId(Integer unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setUnitDoors(List<UnitDoorsBean> unitDoors) {
        this.unitDoors = unitDoors;
    }

    /** The password of one door of the unit. */
    public static class UnitDoorsBean {
        private String activeTime;
        private String address;
        private String date;
        private String memo;
        private int unitId;
        private String machineNo;
        /**
         * Both pwdList and pwd are kept, so the JS receives the list and the single password side
         * by side.
         */
        private List<String> pwdList;
        private String pwd;
        private String unitName;

        public void setActiveTime(String activeTime) {
            this.activeTime = activeTime;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public void setMachineNo(String machineNo) {
            this.machineNo = machineNo;
        }

        public void setPwdList(List<String> pwdList) {
            this.pwdList = pwdList;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }
    }
}

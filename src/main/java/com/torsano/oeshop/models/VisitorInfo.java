/*
 * Read-only view of one door password record. Every field is a String or a list of strings with a
 * getter only, so unitId, activeTime and date stay in whatever text form they arrive in.
 * SectionsVisitorPassword.UnitDoorsBean has the same fields with setters and is the copy handed to
 * JS.
 */
package com.torsano.oeshop.models;

/**
 * A visitor door password of one door (machine) of a unit, as the server gives it.
 */
public class VisitorInfo {
    private String unitId;
    private String machineNo;
    private String memo;
    private String pwd;
    private String unitName;
    private String activeTime;
    private String address;
    private String date;
    /**
     * pwdList is kept next to the single pwd, and both are passed on unchanged.
     */
    private java.util.List<String> pwdList;

    public String getUnitId() {
        return unitId;
    }

    public String getMachineNo() {
        return machineNo;
    }

    public String getMemo() {
        return memo;
    }

    public String getPwd() {
        return pwd;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public String getAddress() {
        return address;
    }

    public String getDate() {
        return date;
    }

    public java.util.List<String> getPwdList() {
        return pwdList;
    }
}

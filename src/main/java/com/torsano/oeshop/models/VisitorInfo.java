package com.torsano.oeshop.models;

/**
 * A visitor door password of one door (machine) of a unit, as the server gives it.
 */
public class VisitorInfo {
    private String unitId;
    private String machineNo;
    private String memo;
    private String pwd;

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
}

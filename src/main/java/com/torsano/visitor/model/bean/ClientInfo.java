package com.torsano.visitor.model.bean;

/**
 * This phone's client on a unit: its name is the room's SIP account.
 */
public class ClientInfo {
    private String name;
    private String unitId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }
}

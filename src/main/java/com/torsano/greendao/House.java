/*
 * Holds one house record as five values set only by the constructors; there are no setters.
 */
package com.torsano.greendao;

/**
 * One house (room) of the user in a unit; type 2 = the user owns it.
 */
public class House {
    private String unitId;
    private String uid;
    private String rid;
    /**
     * Boxed, so it can be null, as it is after the no-argument constructor.
     */
    private Integer type;
    /**
     * False unless set by the full constructor.
     */
    private boolean verified;

    public House() {
    }

    public House(String unitId, String uid, String rid, Integer type, boolean verified) {
        this.unitId = unitId;
        this.uid = uid;
        this.rid = rid;
        this.type = type;
        this.verified = verified;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUid() {
        return uid;
    }

    public String getRid() {
        return rid;
    }

    public Integer getType() {
        return type;
    }

    public boolean isVerified() {
        return verified;
    }
}

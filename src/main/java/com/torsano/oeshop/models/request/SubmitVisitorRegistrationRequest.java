/*
 * Filled through setters before sending. A null vid marks a new registration, and a set vid
 * changes an existing one. unitId is a boxed Integer, so an unset unit stays null. beginTime and
 * endTime are primitive longs in epoch milliseconds and default to 0. userId and faceImage tie the
 * entry to a stored visitor and picture.
 */
package com.torsano.oeshop.models.request;

/**
 * A new (vid null) or changed visitor registration.
 */
public class SubmitVisitorRegistrationRequest {
    private String xid;
    private Integer unitId;
    private String visitorName;
    private String vid;
    private String telephone;
    private long beginTime;
    private long endTime;
    private String userId;
    private String faceImage;

    public void setXid(String xid) {
        this.xid = xid;
    }

    public void setUnitId(Integer unitId) {
        this.unitId = unitId;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
    }
}

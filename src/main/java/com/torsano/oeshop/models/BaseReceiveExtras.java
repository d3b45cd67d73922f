/*
 * Holds a pushed message's extras. Gson fills the fields from JSON by field name, callers read
 * them only through the getters, missing keys stay null, and Serializable lets the object travel
 * in an intent.
 */
package com.torsano.oeshop.models;

import java.io.Serializable;

/**
 * The extras of a pushed message (JSON): its type, request id and the ids of what it is about.
 */
public class BaseReceiveExtras implements Serializable {
    private String reqId;
    private String title;
    /**
     * typeC is kept as text, so it has to be parsed before it can be compared with numeric ranges.
     */
    private String typeC;
    /**
     * detail_id and detailId are separate JSON keys, and a message fills only the one it uses.
     */
    private String detail_id;
    private String orderId;
    private String activityId;
    private String detailId;
    private String roomCode;
    private String unitId;

    public String getReqId() {
        return reqId;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeC() {
        return typeC;
    }

    public String getDetail_id() {
        return detail_id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public String getUnitId() {
        return unitId;
    }
}

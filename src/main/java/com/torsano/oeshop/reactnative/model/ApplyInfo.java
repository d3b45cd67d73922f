package com.torsano.oeshop.reactnative.model;

/**
 * A request to join a home (push typeC 4519): who asks, for which room.
 */
public class ApplyInfo {
    private String applyUserId;
    private String roomCode;

    public String getApplyUserId() {
        return applyUserId;
    }

    public String getRoomCode() {
        return roomCode;
    }
}

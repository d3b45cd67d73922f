package com.torsano.visitor.model.bean;

/**
 * A talk room by name.
 */
public class VoipRoom {
    private String room;

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }
}

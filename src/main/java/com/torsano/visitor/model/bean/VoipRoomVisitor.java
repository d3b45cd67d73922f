package com.torsano.visitor.model.bean;

/**
 * One visit record sent to the server: where, who was called, whether the door was opened, photo.
 */
public class VoipRoomVisitor {
    private String unitId;
    private String deviceId;
    private String doorCode;
    private String isOpen;
    private String osType;
    private String roomCode;
    private String telephone;
    private String image;

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDoorCode(String doorCode) {
        this.doorCode = doorCode;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

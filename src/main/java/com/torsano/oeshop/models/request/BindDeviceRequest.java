/*
 * Request body built by calling setters one at a time. The class enforces no required fields, so
 * any setter left uncalled leaves its field null. deviceType, deviceTypeSub and deviceTypeName are
 * all strings, and serialNum and deviceNo are separate fields that must not be confused. pwd is
 * stored exactly as given.
 */
package com.torsano.oeshop.models.request;

/**
 * Binds a device (e.g. a doorbell) to a room of the user's unit.
 */
public class BindDeviceRequest {
    private String xid;
    private String deviceNo;
    private String unitId;
    private String roomCode;
    private String deviceName;
    private String pwd;
    private String serialNum;
    private String deviceTypeName;
    /**
     * A primitive boolean, so it always has a value: false unless setGatewayFlag(true) is called.
     * The String fields, by contrast, stay null when unset.
     */
    private boolean gatewayFlag;
    private String deviceType;
    private String deviceTypeSub;
    private String srcType;

    public void setXid(String xid) {
        this.xid = xid;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public void setGatewayFlag(boolean gatewayFlag) {
        this.gatewayFlag = gatewayFlag;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceTypeSub(String deviceTypeSub) {
        this.deviceTypeSub = deviceTypeSub;
    }

    public void setSrcType(String srcType) {
        this.srcType = srcType;
    }
}

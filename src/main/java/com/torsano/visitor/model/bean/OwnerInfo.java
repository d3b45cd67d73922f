package com.torsano.visitor.model.bean;

/**
 * The resident called: name (the phone number called), indoor pad number, room number on the SIP server.
 */
public class OwnerInfo {
    private String name;
    private String padNo;
    private String serverRoomNo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPadNo() {
        return padNo;
    }

    public void setPadNo(String padNo) {
        this.padNo = padNo;
    }

    public String getServerRoomNo() {
        return serverRoomNo;
    }

    public void setServerRoomNo(String serverRoomNo) {
        this.serverRoomNo = serverRoomNo;
    }
}

package com.talleno.call.models;

import java.io.Serializable;

/**
 * An intercom / door call push: cmd 1 = incoming call, 2 = calling, 3 = closed, 4 = answered
 * elsewhere, 10 = start the talk-back service.
 */
public class CallMessage implements Serializable {
    private int cmd;
    private String callId;
    private String sipAccount;
    private String image;
    private String extendInfo;
    private String memo;

    public int getCmd() {
        return cmd;
    }

    public String getCallId() {
        return callId;
    }

    public String getSipAccount() {
        return sipAccount;
    }

    public String getImage() {
        return image;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public String getMemo() {
        return memo;
    }
}

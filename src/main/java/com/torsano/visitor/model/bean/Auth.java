package com.torsano.visitor.model.bean;

import java.io.Serializable;

/**
 * A door-opening authorisation given to the visitor: device, auth code, valid until (ms).
 */
public class Auth implements Serializable {
    private String deviceId;
    private long expireTime;
    private String authCode;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}

/*
 * A Serializable, Gson-filled value holder for an incoming seller video call, carried in an intent
 * extra to the in-call screen.
 */
package com.talleno.call.models;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Keep stops code shrinking from renaming the fields, which Gson fills by name from the push JSON.
 */
@Keep
public class SellerInfo implements Serializable {
    /**
     * All seven fields start null and stay null for any key missing from the JSON.
     */
    private String sourceName;
    private String aco;
    private String sourceLogo;
    private String typeC;
    private String callId;
    private String videoId;
    private String sipInfo;

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceLogo() {
        return sourceLogo;
    }

    public void setSourceLogo(String sourceLogo) {
        this.sourceLogo = sourceLogo;
    }

    public String getTypeC() {
        return typeC;
    }

    public void setTypeC(String typeC) {
        this.typeC = typeC;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getSipInfo() {
        return sipInfo;
    }

    public void setSipInfo(String sipInfo) {
        this.sipInfo = sipInfo;
    }

    public String getAco() {
        return aco;
    }

    public void setAco(String aco) {
        this.aco = aco;
    }

    @Override
    public String toString() {
        // Prints all seven fields in declaration order, so null values appear as the text null.
        return "SellerInfo{" +
                "sourceName='" + sourceName + '\'' +
                ", aco='" + aco + '\'' +
                ", sourceLogo='" + sourceLogo + '\'' +
                ", typeC='" + typeC + '\'' +
                ", callId='" + callId + '\'' +
                ", videoId='" + videoId + '\'' +
                ", sipInfo='" + sipInfo + '\'' +
                '}';
    }
}

package com.brivirix.android.push.bean;

import android.support.annotation.Keep;

/**
 * The "ext" JSON of a tapped vivo/OPPO call notification (typeC 4517). It is passed on as the
 * call broadcast's content, read there as a CallMessage, so it keeps every field that one reads.
 */
@Keep
public class VivoOppoCallMessage {
    private int typeC;
    private int cmd;
    private String callId;
    private String sipAccount;
    private String image;
    private String extendInfo;
    private String memo;

    public String getCallId() {
        return callId;
    }
}

package com.talleno.call.models;

import java.io.Serializable;

/**
 * A merchant hung up the video call callId.
 */
public class HangUpInfo implements Serializable {
    private String callId;

    public String getCallId() {
        return callId;
    }
}

// Stand-in for Meizu Flyme Push PushSwitchStatus (a status reply: code and message).
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus extends BasicPushStatus {
    public PushSwitchStatus(String code, String message) {
        super(code, message);
    }
}

// Stand-in for Meizu Flyme Push UnRegisterStatus (a status reply: code and message).
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus extends BasicPushStatus {
    public UnRegisterStatus(String code, String message) {
        super(code, message);
    }
}

// Stand-in for Meizu Flyme Push SubTagsStatus (a status reply: code and message).
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus extends BasicPushStatus {
    public SubTagsStatus(String code, String message) {
        super(code, message);
    }
}

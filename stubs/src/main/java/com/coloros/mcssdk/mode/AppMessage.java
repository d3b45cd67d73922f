// Stand-in for OPPO Push AppMessage: an app message.
package com.coloros.mcssdk.mode;

public class AppMessage extends BaseMode {
    public AppMessage(String content) {
        super(content);
    }
}

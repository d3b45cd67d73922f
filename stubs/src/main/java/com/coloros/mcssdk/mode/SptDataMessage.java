// Stand-in for OPPO Push SptDataMessage: a pass-through message.
package com.coloros.mcssdk.mode;

public class SptDataMessage extends BaseMode {
    public SptDataMessage(String content) {
        super(content);
    }
}

// Stand-in for OPPO Push CommandMessage: a command message.
package com.coloros.mcssdk.mode;

public class CommandMessage extends BaseMode {
    public CommandMessage(String content) {
        super(content);
    }
}

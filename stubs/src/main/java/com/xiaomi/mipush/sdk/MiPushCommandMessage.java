// Stand-in for Xiaomi MiPush MiPushCommandMessage.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MiPushCommandMessage implements Serializable {
    private final String command;
    private final ArrayList<String> arguments;
    private final long resultCode;

    public MiPushCommandMessage(String command, long resultCode, String... arguments) {
        this.command = command;
        this.resultCode = resultCode;
        this.arguments = new ArrayList<>(Arrays.asList(arguments));
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return arguments;
    }

    public long getResultCode() {
        return resultCode;
    }
}

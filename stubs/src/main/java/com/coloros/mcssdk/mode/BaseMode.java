// Stand-in for OPPO Push BaseMode: what every message carries.
package com.coloros.mcssdk.mode;

import java.io.Serializable;

public abstract class BaseMode implements Serializable {
    private final String content;

    BaseMode(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}

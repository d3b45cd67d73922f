// Stand-in for OPPO Push BaseMode: what every message carries.
package com.coloros.mcssdk.e;

import java.io.Serializable;

public abstract class Message implements Serializable {
    private final String content;

    Message(String content) {
        this.content = content;
    }

    String getContent() {
        return content;
    }
}

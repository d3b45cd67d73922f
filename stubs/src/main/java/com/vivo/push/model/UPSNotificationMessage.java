// Stand-in for vivo Push UPSNotificationMessage.
package com.vivo.push.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UPSNotificationMessage implements Serializable {
    private final long msgId;
    private final HashMap<String, String> params;

    public UPSNotificationMessage(long msgId, Map<String, String> params) {
        // Keeps only the id and params; vivo's class also carries title and content.
        this.msgId = msgId;
        this.params = params == null ? null : new HashMap<>(params);
    }

    public long getMsgId() {
        return msgId;
    }

    public Map<String, String> getParams() {
        return params;
    }
}

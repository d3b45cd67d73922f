package com.torsano.accesscontrol.model;

import java.io.Serializable;

/**
 * How long a door opening granted to a visitor stays valid, in milliseconds.
 */
public class AccessConfig implements Serializable {
    private long validTime = 600000L;

    public AccessConfig() {
    }

    public AccessConfig(long validTime) {
        this.validTime = validTime;
    }

    public long getValidTime() {
        return validTime;
    }
}

package com.torsano.oeshop.models;

/**
 * A red-packet push (typeC 2011): the H5 page to open, as JSON inside detail_id.
 */
public class RedPageNotify {
    private String jumpUrl;

    public String getJumpUrl() {
        return jumpUrl;
    }
}

package com.torsano.visitor.model.bean;

/**
 * The SIP server the talk accounts register on.
 */
public class LinphoneServerInfo {
    private String domain;

    public LinphoneServerInfo() {
    }

    public LinphoneServerInfo(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }
}

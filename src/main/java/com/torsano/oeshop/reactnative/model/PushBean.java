package com.torsano.oeshop.reactnative.model;

import java.io.Serializable;

/**
 * A smart-home device push: the vendor that sent it and the text shown (the notification alert).
 */
public class PushBean implements Serializable {
    private String vendor;
    private String content;

    public String getVendor() {
        return vendor;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

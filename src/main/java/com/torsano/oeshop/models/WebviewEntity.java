package com.torsano.oeshop.models;

import java.io.Serializable;

/**
 * A web page to show: its title and address.
 */
public class WebviewEntity implements Serializable {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

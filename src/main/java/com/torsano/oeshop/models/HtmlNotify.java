package com.torsano.oeshop.models;

/**
 * A text / rich-text push (typeC 2012, 2013): the page to show, as JSON inside detail_id.
 */
public class HtmlNotify {
    private String url;

    public String getUrl() {
        return url;
    }
}

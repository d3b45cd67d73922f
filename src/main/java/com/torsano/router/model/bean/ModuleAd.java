package com.torsano.router.model.bean;

import java.io.Serializable;

/**
 * An ad / module entry pushed to the app (typeC 2007) or broadcast to the advert manager.
 */
public class ModuleAd implements Serializable {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

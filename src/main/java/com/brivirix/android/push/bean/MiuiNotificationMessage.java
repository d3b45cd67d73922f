package com.brivirix.android.push.bean;

import android.support.annotation.Keep;

import com.google.gson.JsonElement;

import java.util.LinkedHashMap;

/**
 * The content of a MiPush notification: {title, alert, extras}.
 */
@Keep
public class MiuiNotificationMessage {
    private String title;
    private String alert;
    private ExtrasBean extras;

    public String getTitle() {
        return title;
    }

    public String getAlert() {
        return alert;
    }

    public ExtrasBean getExtras() {
        return extras;
    }

    /**
     * The extras object, every key kept as sent.
     */
    @Keep
    public static class ExtrasBean extends LinkedHashMap<String, JsonElement> {
    }
}

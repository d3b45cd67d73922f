package com.brivirix.android.push.bean;

import android.support.annotation.Keep;

import com.google.gson.JsonElement;

/**
 * The "ext" JSON of a tapped Oppo notification other than a call: {typeC, title, alert, extras}.
 */
@Keep
public class OppoNotificationMessage {
    private String title;
    private String alert;
    private JsonElement extras;

    public String getTitle() {
        return title;
    }

    public String getAlert() {
        return alert;
    }

    public JsonElement getExtras() {
        return extras;
    }
}

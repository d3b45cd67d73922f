package com.brivirix.android.push.bean;

import android.support.annotation.Keep;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * One element of the HMS "pushMsg" array of a tapped notification: {"ext": {title, alert, extras}}.
 */
@Keep
public class HuaweiNotificationMessage {
    @SerializedName("ext")
    private ExtBean extBean;

    public ExtBean getExtBean() {
        return extBean;
    }

    @Keep
    public static class ExtBean {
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
}

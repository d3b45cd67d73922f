package com.talleno.talkback.util;

import android.content.Context;

import com.torsano.oeshop.settings.AppSettings;

/**
 * Talk-back values kept in the session store: the server call being talked on (from the call
 * push) and the door-station snapshot (image host + path) the server sent with it.
 */
public class TalkbackHelper {
    public static final String KEY_CALL_ID = "talkback_call_id";
    public static final String KEY_IMAGE_HOST = "talkback_image_host";
    public static final String KEY_IMAGE_PATH = "talkback_image_path";

    /** The id of the server call being talked on, "" when none. */
    public static String getCallId(Context context) {
        return AppSettings.get(context).getString(KEY_CALL_ID);
    }

    public static void setCallId(Context context, String callId) {
        AppSettings.get(context).putString(KEY_CALL_ID, callId == null ? "" : callId);
    }

    public static String getImageHost(Context context) {
        return AppSettings.get(context).getString(KEY_IMAGE_HOST);
    }

    public static String getImagePath(Context context) {
        return AppSettings.get(context).getString(KEY_IMAGE_PATH);
    }

    /** Keeps a snapshot URL split into host ("http://h:p") and path ("/a/b.jpg"); a bare path has no host. */
    public static void setImage(Context context, String imageUrl) {
        String host = "";
        String path = imageUrl == null ? "" : imageUrl;
        int scheme = path.indexOf("://");
        if (scheme > 0) {
            int slash = path.indexOf('/', scheme + 3);
            host = slash < 0 ? path : path.substring(0, slash);
            path = slash < 0 ? "" : path.substring(slash);
        }
        AppSettings.get(context).putString(KEY_IMAGE_HOST, host);
        AppSettings.get(context).putString(KEY_IMAGE_PATH, path);
    }
}

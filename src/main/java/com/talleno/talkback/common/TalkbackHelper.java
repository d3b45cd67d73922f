package com.talleno.talkback.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The intercom call the talk screen serves: its server call id (from the call push) and the
 * door-station snapshot (image host + path) the server sent with it. Kept in SharedPreferences so
 * the push receivers and the talk states read the same values.
 */
public class TalkbackHelper {
    private static final String PREFS = "talkback";
    private static final String KEY_CALL_ID = "callId";
    private static final String KEY_IMAGE_HOST = "imageHost";
    private static final String KEY_IMAGE_PATH = "imagePath";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getCurrentCallId(Context context) {
        return prefs(context).getString(KEY_CALL_ID, "");
    }

    public static void setCurrentCallId(Context context, String callId) {
        prefs(context).edit().putString(KEY_CALL_ID, callId == null ? "" : callId).apply();
    }

    public static String getImageHost(Context context) {
        return prefs(context).getString(KEY_IMAGE_HOST, "");
    }

    public static String getImagePath(Context context) {
        return prefs(context).getString(KEY_IMAGE_PATH, "");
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
        prefs(context).edit().putString(KEY_IMAGE_HOST, host).putString(KEY_IMAGE_PATH, path).apply();
    }
}

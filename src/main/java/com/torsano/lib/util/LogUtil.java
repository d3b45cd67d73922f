/*
 * Wraps android.util.Log, passing each message through String.valueOf so a null message logs as
 * the text null; the one-argument overloads use the default tag.
 */
package com.torsano.lib.util;

import android.util.Log;

/**
 * The app's logger: logcat lines under a tag (default "oeshop").
 */
public class LogUtil {
    private static final String TAG = "oeshop";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Only d and e have tagless forms; i and w always need a tag.
     */
    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}

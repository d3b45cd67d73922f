package com.brivirix.android.push.util;

import android.util.Log;

/**
 * Debug log of the push layer.
 */
public class PushLogger {
    public static void log(String message) {
        Log.d("Push", message);
    }
}

/*
 * Lazily creates a Handler bound to the main Looper, which the receivers use to post listener
 * calls onto the main thread.
 */
package com.brivirix.android.push.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Main线程Handler持有者
 */
public class MainHandlerHolder {
    private static Handler handler = null;

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (MainHandlerHolder.class) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        return handler;
    }
}

// Stand-in for Xiaomi MiPush Logger: keeps the app's logger; MiPushClient writes to it.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.a.a.c.a_2;

public class Logger {
    private static a_2 logger;

    /** setLogger(context, logger) */
    public static void a(Context context, a_2 newLogger) {
        logger = newLogger;
    }

    static void log(String content) {
        if (logger != null) {
            logger.a(content);
        }
    }
}

package com.torsano.config;

import android.text.TextUtils;

/**
 * The server address for the push and call endpoints, and the filter of pushed texts.
 */
public class MessageFilter {

    /**
     * The API host of EnvironmentConfig without its trailing slash (callers append "/push/" etc.).
     */
    public static String getBaseUrl() {
        String host = EnvironmentConfig.getApiHost();
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    /**
     * A pushed text with nothing to show (empty or blank) is ignored.
     */
    public static boolean shouldIgnore(String msg) {
        return TextUtils.isEmpty(msg) || msg.trim().length() == 0;
    }
}

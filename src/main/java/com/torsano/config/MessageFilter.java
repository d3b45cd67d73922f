package com.torsano.config;

/**
 * The server settings the message and call code reads.
 */
public class MessageFilter {

    /** The backend's base URL without a trailing slash (EnvironmentConfig.getApiHost()). */
    public static String getBaseUrl() {
        String host = EnvironmentConfig.getApiHost();
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }
}

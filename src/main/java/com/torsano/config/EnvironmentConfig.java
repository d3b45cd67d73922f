package com.torsano.config;

/**
 * Where the app's backend lives. One setting, the system property "oeshop.api.host"; runs and
 * tests point it at the stubs/ server (default: one on this machine, port 8080).
 */
public class EnvironmentConfig {
    public static final String API_HOST_PROPERTY = "oeshop.api.host";

    public static String getApiHost() {
        return System.getProperty(API_HOST_PROPERTY, "http://127.0.0.1:8080/");
    }
}

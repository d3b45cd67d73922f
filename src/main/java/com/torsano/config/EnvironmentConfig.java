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

    public static final String ENVIRONMENT_PROPERTY = "oeshop.environment";
    public static final String WIFI_DEVICE_HOST_PROPERTY = "oeshop.wifi.device.host";
    public static final String WIFI_DEVICE_PORT_PROPERTY = "oeshop.wifi.device.port";

    /**
     * The back-end environment name ("test_new", "develop_new", or "release"), which picks the
     * broker a new Wi-Fi device is told to use.
     */
    public static String getEnvironment() {
        return System.getProperty(ENVIRONMENT_PROPERTY, "release");
    }

    /** Address of a Wi-Fi device in set-up mode, on its own hotspot (runs and tests: 127.0.0.1). */
    public static String getWifiDeviceHost() {
        return System.getProperty(WIFI_DEVICE_HOST_PROPERTY, "192.168.4.1");
    }

    public static int getWifiDevicePort() {
        return Integer.parseInt(System.getProperty(WIFI_DEVICE_PORT_PROPERTY, "10240"));
    }
}

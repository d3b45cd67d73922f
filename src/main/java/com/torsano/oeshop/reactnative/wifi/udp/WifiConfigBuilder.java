/*
 * Builds the JSON network command for a device, carrying the Wi-Fi name and password plus a broker
 * host and port chosen by the configured environment.
 */
package com.torsano.oeshop.reactnative.wifi.udp;

import com.torsano.config.EnvironmentConfig;

import org.json.JSONObject;

public class WifiConfigBuilder {

    /**
     * Two named environments each get their own template; any other value falls through to the
     * last one.
     */
    public static String buildConfigJson (String ssid, String password) {
        String environment = EnvironmentConfig.getEnvironment();
        String formatter;
        if (environment.equals("test_new")) {
            formatter = "{\"cmd\":\"net\",\"ssid\":\"%s\",\"pwd\":\"%s\",\"domain\":\"192.168.0.111\",\"port\":32037}";
        }else if(environment.equals("develop_new")){
            formatter = "{\"cmd\":\"net\",\"ssid\":\"%s\",\"pwd\":\"%s\",\"domain\":\"192.168.0.17\",\"port\":1883}";
        }else{
            formatter = "{\"cmd\":\"net\",\"ssid\":\"%s\",\"pwd\":\"%s\",\"domain\":\"broker.example\",\"port\":1883}";
        }
        // Quoted as JSON strings, so a '"' or '\' in the name or password keeps the JSON valid.
        return String.format(formatter, quote(ssid), quote(password));
    }

    /**
     * JSONObject.quote wraps the escaped text in double quotes, which are cut off because the
     * template supplies its own: a name a"b becomes "a\"b" and then a\"b.
     */
    private static String quote(String value) {
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }
}

package com.cydara.http;

import com.torsano.config.EnvironmentConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The HTTP access of this back end; the server it talks to is the app's one base URL setting.
 */
public class HttpMethods {
    private static final HttpMethods INSTANCE = new HttpMethods();

    private final ServiceHub serviceHub = new ServiceHub();

    public static HttpMethods getInstance() {
        return INSTANCE;
    }

    public ServiceHub getServiceHub() {
        return serviceHub;
    }

    /**
     * Records the server paths a request has failed on since the last delivered result.
     */
    public static class ServiceHub {
        private final List<String> runedPaths = new ArrayList<>();

        public synchronized void addRunedPath() {
            runedPaths.add(EnvironmentConfig.getApiHost());
        }

        public synchronized void clearAllPath() {
            runedPaths.clear();
        }

        public synchronized List<String> getRunedPaths() {
            return new ArrayList<>(runedPaths);
        }
    }
}

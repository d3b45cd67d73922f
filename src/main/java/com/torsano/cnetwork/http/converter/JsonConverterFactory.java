package com.torsano.cnetwork.http.converter;

import retrofit.Converter;
import retrofit.GsonConverterFactory;

/**
 * Reads and writes the backend's JSON bodies (Gson).
 */
public class JsonConverterFactory {

    public static Converter.Factory create() {
        return GsonConverterFactory.create();
    }
}

package com.torsano.lib.util;

import com.google.gson.Gson;

/**
 * Small shared helpers (formatting, checks, serialising).
 */
public class PasswordEncoder {

    /**
     * The object as JSON.
     */
    public static String serialize(Object object) {
        return new Gson().toJson(object);
    }
}

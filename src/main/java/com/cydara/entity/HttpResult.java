package com.cydara.entity;

/**
 * The envelope of every answer of this back end: error_code "0" is success.
 */
public class HttpResult {
    private String error_code;

    public String getError_code() {
        return error_code;
    }
}

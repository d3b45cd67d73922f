package com.cydara.utils;

/**
 * A server error code raised as an exception; its message is the code.
 */
public class ApiException extends RuntimeException {

    public ApiException(int code) {
        super(String.valueOf(code));
    }
}

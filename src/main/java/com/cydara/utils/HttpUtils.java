package com.cydara.utils;

/**
 * Server error codes.
 */
public class HttpUtils {

    /**
     * True for a failure code: a number other than 0 (success) and 23 (logged out), which the
     * caller raises as an error and counts against the server path.
     */
    public static boolean whetherReSend(String code) {
        return code != null && code.matches("\\d+") && !"0".equals(code) && !"23".equals(code);
    }
}

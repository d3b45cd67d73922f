package com.torsano.cbase.http;

/**
 * Tests on server replies.
 */
public class ApiUtil {

    public static boolean isSuccessful(BaseResponse response) {
        return response != null && response.isSuccess();
    }
}

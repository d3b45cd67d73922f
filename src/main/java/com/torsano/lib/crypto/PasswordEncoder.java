package com.torsano.lib.crypto;

import android.util.Base64;

import com.talleno.OEUtils;

/**
 * Encrypts user secrets (device passwords) for upload with the talleno-core library, Base64.
 */
public class PasswordEncoder {

    public static String encrypt(String plain) throws Exception {
        try {
            return Base64.encodeToString(OEUtils.encrypto(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (UnsatisfiedLinkError e) {
            throw new Exception("talleno-core is not loaded", e);
        }
    }
}

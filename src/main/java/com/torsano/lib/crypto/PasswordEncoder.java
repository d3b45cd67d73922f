package com.torsano.lib.crypto;

import android.util.Base64;

import com.talleno.OEUtils;

/**
 * Encrypts user secrets (device passwords) for upload with the talleno-core library, Base64.
 */
public class PasswordEncoder {

    /**
     * Throws when talleno-core is not loaded or has no salt yet (OEUtils.initSolt not called).
     */
    public static String encrypt(String plain) throws Exception {
        byte[] cipher;
        try {
            cipher = OEUtils.encrypto(plain.getBytes("UTF-8"));
        } catch (UnsatisfiedLinkError e) {
            throw new Exception("talleno-core is not loaded", e);
        }
        if (cipher == null) {
            throw new Exception("talleno-core has no salt");
        }
        return Base64.encodeToString(cipher, Base64.NO_WRAP);
    }
}

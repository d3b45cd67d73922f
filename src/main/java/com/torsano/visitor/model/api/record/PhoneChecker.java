package com.torsano.visitor.model.api.record;

/**
 * Whether a SIP user name is a phone number (a call through the phone gateway).
 */
public class PhoneChecker {

    public static boolean isPhoneNumber(String s) {
        return s != null && s.matches("\\+?\\d{5,20}");
    }
}

package com.torsano.lib.util;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small shared helpers: date formatting, phone number check, serialising.
 */
public class PasswordEncoder {
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    // family
    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** A mainland mobile number: 11 digits starting with 13..19. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    // models
    /** The object as JSON. */
    public static String serialize(Object object) {
        return new Gson().toJson(object);
    }
}

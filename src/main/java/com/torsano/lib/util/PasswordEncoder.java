package com.torsano.lib.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talleno.OEUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small shared helpers: date formatting, phone number check, app in background, serialising.
 */
public class PasswordEncoder {
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** A mainland mobile number: 11 digits starting with 13..19. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /** Window.setStatusBarColor is there (API 21). */
    public static boolean isLollipopOrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    /** Runtime permissions are asked (API 23). */
    public static boolean isMarshmallowOrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }

    /** Pause hooks of the React Native hosts; nothing of the app is kept per page. */
    public static void pause() {
    }

    public static void onActivityPause() {
    }

    public static void reset() {
    }

    /**
     * True when no process of this app is in the foreground.
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static String getString(Context context, int id) {
        return context.getString(id);
    }

    public static void showToast(Context context, int id) {
        Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
    }

    /** The object as JSON. */
    public static String serialize(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * Encrypts a user secret (a device password) for upload with the talleno-core library, Base64.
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

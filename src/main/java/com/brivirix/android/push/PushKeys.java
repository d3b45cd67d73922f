/*
 * Holds six fixed push-service identifiers for three vendor channels and returns each through a
 * package-private static getter, so only classes of this package can read them.
 */
package com.brivirix.android.push;

/**
 * The app's ids and keys at each vendor's push service (what the vendor consoles give the app).
 */
class PushKeys {
    /**
     * Each value is a compile-time constant, so callers get the same string on every call, with no
     * lookup or fallback.
     */
    private static final String MI_APP_ID = "oeshop.mi.appid";
    private static final String MI_APP_KEY = "oeshop.mi.appkey";
    private static final String OPPO_APP_KEY = "oeshop.oppo.appkey";
    private static final String OPPO_APP_SECRET = "oeshop.oppo.appsecret";
    private static final String FLYME_APP_ID = "oeshop.flyme.appid";
    private static final String FLYME_APP_KEY = "oeshop.flyme.appkey";

    static String miAppId() {
        return MI_APP_ID;
    }

    static String miAppKey() {
        return MI_APP_KEY;
    }

    static String oppoAppKey() {
        return OPPO_APP_KEY;
    }

    static String oppoAppSecret() {
        return OPPO_APP_SECRET;
    }

    static String flymeAppId() {
        return FLYME_APP_ID;
    }

    static String flymeAppKey() {
        return FLYME_APP_KEY;
    }
}

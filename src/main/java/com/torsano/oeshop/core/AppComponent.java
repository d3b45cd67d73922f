package com.torsano.oeshop.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user session store, kept in SharedPreferences: the logged-in user (xid, token), the current
 * unit, and plain key/value strings.
 */
public class AppComponent {
    private static final String PREFS = "Account";
    private static final String KEY_XID = "xid";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_UNIT_ID = "unitId";

    private final SharedPreferences preferences;

    public AppComponent(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getXid() {
        return getString(KEY_XID);
    }

    public void setXid(String xid) {
        putString(KEY_XID, xid);
    }

    public String getToken() {
        return getString(KEY_TOKEN);
    }

    public void setToken(String token) {
        putString(KEY_TOKEN, token);
    }

    public String getUnitId() {
        return getString(KEY_UNIT_ID);
    }

    public void setUnitId(String unitId) {
        putString(KEY_UNIT_ID, unitId);
    }

    /**
     * Logged in = the server gave this device a token.
     */
    public boolean isLoggedIn() {
        return getToken().length() > 0;
    }

    /** The current smart-home user, "<uid>_<rid>" of one of the user's houses. */
    public String getCurrentUid() {
        return getString("currentUid");
    }

    private static final String KEY_VISITOR_INFOS = "visitorInfos";

    /** The visitor door passwords last loaded from the server (empty before the first load). */
    public java.util.List<com.torsano.oeshop.models.VisitorInfo> getVisitorInfos() {
        java.util.List<com.torsano.oeshop.models.VisitorInfo> infos = new com.google.gson.Gson().fromJson(
                preferences.getString(KEY_VISITOR_INFOS, "[]"),
                new com.google.gson.reflect.TypeToken<java.util.List<com.torsano.oeshop.models.VisitorInfo>>() {
                }.getType());
        return infos == null ? new java.util.ArrayList<com.torsano.oeshop.models.VisitorInfo>() : infos;
    }

    public void setVisitorInfos(java.util.List<com.torsano.oeshop.models.VisitorInfo> infos) {
        preferences.edit().putString(KEY_VISITOR_INFOS, new com.google.gson.Gson().toJson(infos)).apply();
    }

    /**
     * The user's last known position (the default position of the coupon screens).
     */
    public String getLatitude() {
        return getString("latitude");
    }

    public String getLongitude() {
        return getString("longitude");
    }

    public String getUserCode() {
        return getString("userCode");
    }

    public String getUnitCode() {
        return getString("unitCode");
    }

    /** The user's SIP account of the intercom. */
    public String getCallAccount() {
        return getString("callAccount");
    }

    // the server's feature switches ("1"/"0", null removes), stored under their ConfigInfo keys
    public void setBalancePayPwd(String value) {
        putString("balance.paypwd.enabled", value);
    }

    public void setUnitNotice(String value) {
        putString("unit.notice.enabled", value);
    }

    public void setActivityPush(String value) {
        putString("activity.push.enabled", value);
    }

    public void setSecurityPush(String value) {
        putString("security.push.enabled", value);
    }

    public void setOrderMsg(String value) {
        putString("order.msg.enabled", value);
    }

    public void setCarLock(String value) {
        putString("car.lock.enabled", value);
    }

    public void setCarApprove(String value) {
        putString("car.authorization.enabled", value);
    }

    public void setVideoMerchant(String value) {
        putString("video.merchant.enabled", value);
    }
}

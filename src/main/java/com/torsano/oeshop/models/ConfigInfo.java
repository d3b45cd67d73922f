/*
 * Carries a settings string of key=value pairs separated by semicolons, each value being 1 or 0,
 * and moves it into the app's shared settings. decodeContent turns the text into a map of strings,
 * updateConfig passes that map's values to the AppComponent returned by AppSettings.get, and
 * encodeContent builds the same text form from a map of booleans. The PARAMS_ constants are the
 * keys used on both sides.
 */
package com.torsano.oeshop.models;

import android.content.Context;
import android.text.TextUtils;

import com.torsano.cbase.http.BaseModel;
import com.torsano.oeshop.settings.AppSettings;
import com.torsano.oeshop.core.AppComponent;

import java.util.HashMap;
import java.util.Map;

public class ConfigInfo extends BaseModel {
    public static final String PARAMS_BALANCE_PAYPWD = "balance.paypwd.enabled";
    public static final String PARAMS_UNIT_NOTICE = "unit.notice.enabled";
    public static final String PARAMS_ACTIVITY_PUSH = "activity.push.enabled";
    public static final String PARAMS_SECURITY_PUSH = "security.push.enabled";
    public static final String PARAMS_DOOR_LOCK = "door.lock.enabled";
    public static final String PARAMS_ORDER_MSG = "order.msg.enabled";
    public static final String PARAMS_CAR_LOCK = "car.lock.enabled";
    public static final String PARAMS_CAR_APPROVE = "car.authorization.enabled";
    public static final String PARAMS_VIDEO_SERVICE = "video.service.enabled";
    public static final String PARAMS_VIDEO_MERCHANT = "video.merchant.enabled";

    /**
     * Raw encoded text; when it is null or empty, decodeContent returns null rather than an empty
     * map.
     */
    public String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * text to hashMap
     * text:balance.paypwd.enabled=1;unit.notice.enabled=0;
     */
    public HashMap<String, String> decodeContent() {
        HashMap<String, String> map = null;
        if (!TextUtils.isEmpty(text)) {
            // Example: "balance.paypwd.enabled=1;unit.notice.enabled=0" yields two entries with
            // the string values "1" and "0"; a repeated key keeps its last value because put
            // overwrites the earlier one.
            String[] items = text.split(";");
            map = new HashMap<>();
            for (String item : items) {
                String[] keyValue = item.split("=");
                map.put(keyValue[0], keyValue[1]);
            }
        }
        return map;
    }

    public static String encodeContent(HashMap<String, Boolean> map) {
        StringBuffer sb = new StringBuffer();
        // Writes door.lock.enabled=true into the caller's own map before encoding, so the passed
        // map is changed and the output always contains that key; it also keeps the map non-empty,
        // so the trailing-separator delete below always has a character to remove.
        map.put(PARAMS_DOOR_LOCK, true);
        for (Map.Entry<String, Boolean> item : map.entrySet()) {
            sb.append(item.getKey());
            sb.append("=");
            sb.append(item.getValue() ? "1" : "0");
            sb.append(";");
        }
        // Drops the final ';', so "unit.notice.enabled=0;door.lock.enabled=1;" becomes
        // "unit.notice.enabled=0;door.lock.enabled=1"; the entry order follows HashMap iteration,
        // not insertion order.
        sb.delete(sb.length() - 1, sb.length());
        return sb.toString();
    }

    public void updateConfig(Context context) {
        HashMap<String, String> hashMap = decodeContent();
        if (hashMap == null) {
            // An empty map means every setter below receives null when the text was null or empty.
            hashMap = new HashMap<>();
        }

        AppComponent component = AppSettings.get(context);
        component.setBalancePayPwd(hashMap.get(PARAMS_BALANCE_PAYPWD));
        component.setUnitNotice(hashMap.get(PARAMS_UNIT_NOTICE));
        component.setActivityPush(hashMap.get(PARAMS_ACTIVITY_PUSH));
        component.setSecurityPush(hashMap.get(PARAMS_SECURITY_PUSH));
        component.setOrderMsg(hashMap.get(PARAMS_ORDER_MSG));
        component.setCarLock(hashMap.get(PARAMS_CAR_LOCK));
        component.setCarApprove(hashMap.get(PARAMS_CAR_APPROVE));
        component.setVideoMerchant(hashMap.get(PARAMS_VIDEO_MERCHANT));
    }

    public static HashMap<String, Boolean> loadSettingMap(Context context) {
        return new HashMap<>();
    }

    public static boolean isSimilar(HashMap<String, Boolean> oldMap, HashMap<String, Boolean> newMap) {
        // Only keys present in oldMap are compared; keys found only in newMap do not affect the
        // result, and a key missing from newMap makes the maps differ.
        for (Map.Entry<String, Boolean> item : oldMap.entrySet()) {
            if (!item.getValue().equals(newMap.get(item.getKey())))
                return false;
        }
        return true;
    }
}

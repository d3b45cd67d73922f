package com.brivirix.android.push.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * 手机类型辅助类
 */
public class RomHelper {
    /**
     * Cached after the first getRom call and reused for the rest of the process.
     */
    private static RomType romType = null;//手机系统类型

    /**
     * 是否是华为手机
     *
     * @return true,提示是，否则不是
     */
    private static boolean isHuawei() {
        return getManufacturer().equals("huawei");
    }

    /**
     * 获取设备厂商
     *
     * @return 厂商名称（小写）
     */
    private static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        // Lower-cased so the vendor checks ignore case. A null or empty manufacturer gives "",
        // which matches no vendor.
        return TextUtils.isEmpty(manufacturer) ? "" : manufacturer.toLowerCase();
    }

    /**
     * 是否是小米手机
     *
     * @return true，提示是，否则不是
     */
    private static boolean isXiaomi() {
        return getManufacturer().equals("xiaomi");
    }

    /**
     * 是否是魅族手机
     *
     * @return true,提示是，否则不是
     */
    private static boolean isMeizu() {
        return getManufacturer().equals("meizu");
    }

    /**
     * 是否是vivo手机
     *
     * @return true，提示是，否则不是
     */
    private static boolean isVivo() {
        return getManufacturer().equals("vivo");
    }

    /**
     * 判断maker是否是oppo
     *
     * @return true，提示是
     */
    private static boolean isOppo() {
        return getManufacturer().equals("oppo");
    }

    /**
     * 获取手机类型
     *
     * @return 手机类型
     */
    public static RomType getRom() {
        if (romType != null) {
            return romType;
        }
        if (isHuawei()) {
            romType = RomType.EMUI;
        } else if (isXiaomi()) {
            romType = RomType.MIUI;
        } else if (isMeizu()) {
            romType = RomType.FLYME;
        } else if (isVivo()) {
            romType = RomType.VIVO;
        } else if (isOppo()) {
            romType = RomType.OPPO;
        } else {
            // Any unlisted manufacturer, including an empty one, falls back to JPUSH.
            romType = RomType.JPUSH;
        }
        return romType;
    }
}

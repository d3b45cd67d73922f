package com.torsano.oeshop.common.tools;

/**
 * Flags shared by the smart-home pages: the next shown page must tell JS the login again
 * (needFresh), or must drop its cached React view (needClear).
 */
public class SmartUtil {
    private static boolean isNeedFresh;
    private static boolean isNeedClear;

    public static boolean isIsNeedFresh() {
        return isNeedFresh;
    }

    public static void setIsNeedFresh(boolean needFresh) {
        isNeedFresh = needFresh;
    }

    public static boolean isIsNeedClear() {
        return isNeedClear;
    }

    public static void setIsNeedClear(boolean needClear) {
        isNeedClear = needClear;
    }
}

package com.torsano.oeshop.component.life.common;

/**
 * Whether the red-packet list must be reloaded (a red packet was used).
 */
public class RedPackState {
    public static boolean needRefresh = false;
}

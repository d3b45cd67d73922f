package com.brivirix.android.push.util;

/**
 * The push channel of the phone: its maker's service, or JPush on the others.
 */
public enum RomType {
    EMUI, MIUI, FLYME, VIVO, OPPO, JPUSH
}

// Stand-in for the Gwell P2P core: the password forms a device is addressed with.
package com.p2p.core;

public class P2PHandler {
    private static final P2PHandler instance = new P2PHandler();

    public static P2PHandler getInstance() {
        return instance;
    }

    /** The form of a device password sent with P2P commands. */
    public String EntryPassword(String password) {
        return password == null ? "0" : String.valueOf(password.hashCode() & 0x7fffffff);
    }

    /** The password of the device's video (RTSP) stream, derived from its password. */
    public String RTSPPwd(String password) {
        return password == null ? "" : String.valueOf(("rtsp" + password).hashCode() & 0x7fffffff);
    }
}

// Stand-in for the Gwell (jwkj) SDK's doorbell found on the LAN; it also keeps that device's own state.
package com.jwkj.shakmanger;

import java.util.ArrayList;
import java.util.List;

public class LocalDevice implements Comparable<LocalDevice> {
    private final String id;
    private final String ip;
    private final int type;
    private final int subType;
    private final int flag;

    /** The device's own settings: its password, talk volume and the accounts bound to it. */
    public String password;
    public int volume;
    public final List<String> accounts = new ArrayList<>();

    public LocalDevice(String id, String ip, int type, int subType, int flag) {
        this.id = id;
        this.ip = ip;
        this.type = type;
        this.subType = subType;
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public String getIP() {
        return ip;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public int getFlag() {
        return flag;
    }

    @Override
    public int compareTo(LocalDevice other) {
        return id.compareTo(other.id);
    }
}

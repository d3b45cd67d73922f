// Stand-in for the Gwell (jwkj) SDK's LAN search: the LAN holds the doorbells it was given.
package com.jwkj.shakmanger;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ShakeManager {
    private static final List<LocalDevice> lan = new ArrayList<>();

    /** Puts a doorbell on the LAN (what a run or test has plugged in). */
    public static synchronized void addDevice(LocalDevice device) {
        lan.add(device);
    }

    public static synchronized void clearDevices() {
        lan.clear();
    }

    public static synchronized LocalDevice findById(String id) {
        for (LocalDevice device : lan) {
            if (device.getId().equals(id)) {
                return device;
            }
        }
        return null;
    }

    /** The device whose IPv4 address ends with the given last number. */
    public static synchronized LocalDevice findByIpLastOctet(String lastOctet) {
        for (LocalDevice device : lan) {
            if (device.getIP().endsWith("." + lastOctet)) {
                return device;
            }
        }
        return null;
    }

    /**
     * Searches for ms milliseconds: every device on the LAN answers, then the search completes.
     * The listener is called on the main thread.
     */
    public static void search(int ms, final ShakeListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                List<LocalDevice> found;
                synchronized (ShakeManager.class) {
                    found = new ArrayList<>(lan);
                }
                for (LocalDevice device : found) {
                    listener.onNext(device);
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onCompleted();
            }
        }, ms);
    }
}

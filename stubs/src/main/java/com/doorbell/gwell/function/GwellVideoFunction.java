// Stand-in for the Gwell doorbell wrapper's talk (video) functions: the talk volume.
package com.doorbell.gwell.function;

import android.content.Context;
import android.content.Intent;

import com.doorbell.constant.GwellBroadcast;
import com.jwkj.shakmanger.LocalDevice;
import com.jwkj.shakmanger.ShakeManager;
import com.p2p.core.P2PHandler;

public class GwellVideoFunction {
    private final Context context;

    public GwellVideoFunction(Context context) {
        this.context = context;
    }

    public void setVolume(String deviceId, String entryPassword, int volume) {
        LocalDevice device = reach(deviceId, entryPassword);
        if (device != null) {
            device.volume = volume;
        }
    }

    /** The device answers its settings with GwellBroadcast type 2 carrying the talk volume. */
    public void requestNpcSettings(String deviceId, String entryPassword) {
        LocalDevice device = reach(deviceId, entryPassword);
        if (device != null) {
            context.sendBroadcast(new Intent(GwellBroadcast.ACTION).putExtra("type", 2).putExtra("value", device.volume));
        }
    }

    /** The device answers only to its own entry password. */
    private LocalDevice reach(String deviceId, String entryPassword) {
        LocalDevice device = ShakeManager.findById(deviceId);
        if (device == null || !P2PHandler.getInstance().EntryPassword(device.password).equals(entryPassword)) {
            return null;
        }
        return device;
    }
}

// Stand-in for the Gwell doorbell wrapper's device functions (search, password, accounts).
package com.doorbell.gwell.function;

import android.content.Context;
import android.content.Intent;

import com.doorbell.constant.GwellBroadcast;
import com.jwkj.shakmanger.LocalDevice;
import com.jwkj.shakmanger.ShakeListener;
import com.jwkj.shakmanger.ShakeManager;
import com.p2p.core.P2PHandler;

import java.util.Arrays;

public class GwellDeviceFunction {
    private final Context context;

    public GwellDeviceFunction(Context context) {
        this.context = context;
    }

    public void searchDevices(int ms, ShakeListener listener) {
        ShakeManager.search(ms, listener);
    }

    /**
     * Sets the password of a new device, found by the last number of its IP address; the device
     * then reports GwellBroadcast type 1. A device not on the LAN does not answer.
     */
    public void initPassword(String ipLastOctet, String password, String rtspPassword, String userPassword) {
        LocalDevice device = ShakeManager.findByIpLastOctet(ipLastOctet);
        if (device == null) {
            return;
        }
        device.password = password;
        context.sendBroadcast(new Intent(GwellBroadcast.ACTION).putExtra("type", 1));
    }

    /** Binds the accounts to the device when the entry password is the device's. */
    public void bindAccounts(String contactId, String entryPassword, int count, String[] userIds) {
        LocalDevice device = ShakeManager.findById(contactId);
        if (device != null && P2PHandler.getInstance().EntryPassword(device.password).equals(entryPassword)) {
            device.accounts.addAll(Arrays.asList(userIds).subList(0, Math.min(count, userIds.length)));
        }
    }
}

/*
 * Wraps WifiManager for one listener. connect adds a network configuration for the given SSID and
 * asks the system to switch to it. startMonitoring registers a receiver that forwards each
 * scan-results broadcast and each connected network-state broadcast. The password from the latest
 * connect call is kept in a field and returned in onConnected, whichever network actually
 * connected.
 */
package com.torsano.oeshop.reactnative.wifi.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Joins a Wi-Fi network and reports scan results and each new Wi-Fi connection to its listener.
 */
public class WifiConnector {
    /** connect() type: a WPA/WPA2 network with a password; any other type joins an open one. */
    public static final int TYPE_WPA = 1;
    /**
     * Passed to onError when addNetwork rejects the configuration.
     */
    public static final int ERROR_ADD_NETWORK = 1;

    public interface WifiConnectorListener {
        void onScanResult(List<ScanResult> results);

        void onError(int errorType);

        void onConnected(WifiInfo wifiInfo, String password);
    }

    private final Context context;
    private final WifiManager wifiManager;
    private final WifiConnectorListener listener;
    private String password;

    public WifiConnector(Context context, WifiConnectorListener listener) {
        // Uses the application context, so the receiver registered later does not keep an activity
        // alive.
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        this.listener = listener;
    }

    /**
     * Listens for scan results and Wi-Fi connections until the process ends.
     */
    public void startMonitoring() {
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Each call registers a new receiver, so calling startMonitoring twice doubles every
        // callback.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                    listener.onScanResult(wifiManager.getScanResults());
                    return;
                }
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Only connected states reach the listener. Connecting and disconnected states are
                // ignored, so a failed join produces no callback here.
                if (info != null && info.isConnected()) {
                    listener.onConnected(wifiManager.getConnectionInfo(), password);
                }
            }
        }, filter);
    }

    public void connect(int type, String ssid, String pwd) {
        // Stored before the join starts, so a connection broadcast that arrives quickly already
        // sees this password. Before any connect call it is null.
        password = pwd;
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects text SSIDs and keys wrapped in double quotes; for example,
        // ssid Home is stored as "Home" with the quotes included.
        config.SSID = "\"" + ssid + "\"";
        if (type == TYPE_WPA) {
            config.preSharedKey = "\"" + pwd + "\"";
        } else {
            // Any type other than TYPE_WPA is configured as an open network, and pwd is not used
            // for the configuration.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int networkId = wifiManager.addNetwork(config);
        // addNetwork returns -1 when the system rejects the configuration, and in that case no
        // switch is attempted.
        if (networkId == -1) {
            listener.onError(ERROR_ADD_NETWORK);
            return;
        }
        // Disconnects first, then enables the new network with disableOthers true and reconnects,
        // so the device moves to this SSID instead of rejoining the current one.
        wifiManager.disconnect();
        wifiManager.enableNetwork(networkId, true);
        wifiManager.reconnect();
    }
}

/*
 * Robolectric tests of the AIoTWifIManager native module's Wi-Fi provisioning, called through
 * JsBridge against UDP peers on the loopback address. The device host and port system properties
 * point the module at the stub device, or at a silent socket. Before making calls, the tests wait
 * until the module's mHandler field is set. The module's timers run on its own thread against
 * Robolectric's clock, so tests move the clock with advance and then sleep briefly to let that
 * thread act. await polls a condition while idling the main looper, which is where broadcast
 * receivers run.
 */
package com.torsano.oeshop.reactnative.reactandroidmodule;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableNativeMap;
import com.torsano.config.EnvironmentConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.device.AIoTWifiDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AIoTWifIManagerTest {
    private AIoTWifiDevice device;
    /**
     * A plain UDP socket that receives requests but never replies, used to count how often the
     * module retries.
     */
    private DatagramSocket silent;
    private WifiManager wifiManager;
    private JsBridge bridge;

    @Before
    public void setUp() {
        wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        System.setProperty(EnvironmentConfig.WIFI_DEVICE_HOST_PROPERTY, "127.0.0.1");
    }

    @After
    public void tearDown() {
        if (device != null) {
            device.stop();
        }
        if (silent != null) {
            silent.close();
        }
        System.clearProperty(EnvironmentConfig.WIFI_DEVICE_HOST_PROPERTY);
        System.clearProperty(EnvironmentConfig.WIFI_DEVICE_PORT_PROPERTY);
    }

    private void startDevice() throws Exception {
        // Holds the serial and the only SSID and password it accepts. The wrong-password test
        // relies on its password differing from "wrong".
        device = new AIoTWifiDevice("SN-0042", "Home", "secret").start();
        // The port is set only after the device has started, so the module reads the port the
        // device actually bound.
        System.setProperty(EnvironmentConfig.WIFI_DEVICE_PORT_PROPERTY, String.valueOf(device.getPort()));
        bridge = new JsBridge();
        awaitHandler();
    }

    @Test
    public void connectWifiWithNameSetsUpTheDeviceAndAnswersItsSnOnce() throws Exception {
        startDevice();
        JsBridge.Answer answer = new JsBridge.Answer();
        bridge.call("AIoTWifIManager", "connectWifiWithName", "Home", "secret", answer);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !wifiManager.getConfiguredNetworks().isEmpty();
            }
        });
        // Android stores configured SSIDs wrapped in double quotes, so the quoted form is
        // expected.
        assertEquals("\"Home\"", wifiManager.getConfiguredNetworks().get(0).SSID);
        assertEquals("Home", device.getJoinedSsid());

        // the phone joins the home network: JS hears it, and 2 s later gets the SN
        joinWifi("Home");
        ReactContext.JSEvent event = bridge.context.getEmittedEvents().get(0);
        assertEquals("selectedWifiCallback", event.name);
        assertEquals("Home", ((ReadableNativeMap) event.data).getString("name"));
        assertFalse(((ReadableNativeMap) event.data).getBoolean("isRightSelected"));
        // The SN query is due 2 s after the join. Moving the clock lets the module's thread send
        // it, and the device's reply then reaches the callback.
        advance(2000);
        final JsBridge.Answer sn = answer;
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sn.count() > 0;
            }
        });
        assertEquals("SN-0042", answer.last()[1]);
        // A second join plus another 2 s must not answer again. The callback is used once and the
        // product query goes out once.
        joinWifi("Home");
        advance(2000);
        Thread.sleep(200);
        assertEquals(1, answer.count());
        assertEquals(1, count("product"));
    }

    @Test
    public void wrongPasswordReplyJoinsNothingAndAnswersNothing() throws Exception {
        startDevice();
        JsBridge.Answer answer = new JsBridge.Answer();
        bridge.call("AIoTWifIManager", "connectWifiWithName", "Home", "wrong", answer);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for exactly one message containing "net", the credentials request, before
                // moving time on.
                return count("\"net\"") == 1;
            }
        });
        Thread.sleep(300);
        // Six seconds covers two 3 s intervals, yet only one product query is expected, so the
        // wrong-password reply stops the retries.
        advance(6000);
        Thread.sleep(300);
        assertTrue(wifiManager.getConfiguredNetworks().isEmpty());
        assertEquals(0, answer.count());
        assertEquals(1, count("product"));
    }

    @Test
    public void productIsAskedEveryThreeSecondsTenTimesAtMost() throws Exception {
        silent = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        // Each round drains every request that has arrived. The 300 ms timeout ends the drain, and
        // the clock then moves 3 s.
        silent.setSoTimeout(300);
        System.setProperty(EnvironmentConfig.WIFI_DEVICE_PORT_PROPERTY, String.valueOf(silent.getLocalPort()));
        bridge = new JsBridge();
        awaitHandler();
        bridge.call("AIoTWifIManager", "connectWifiWithName", "Home", "secret", new JsBridge.Answer());
        int asked = 0;
        // 16 rounds move the clock 48 s, well past ten 3 s intervals. A count of 10 therefore
        // shows the module stops at its limit rather than running out of time.
        for (int i = 0; i < 16; i++) {
            try {
                while (true) {
                    silent.receive(new DatagramPacket(new byte[256], 256));
                    asked++;
                }
            } catch (java.net.SocketTimeoutException e) {
                advance(3000);
            }
        }
        assertEquals(10, asked);
    }

    @Test
    public void wifiNameAndSystemSettings() throws Exception {
        bridge = new JsBridge();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Office");
        shadowOf(wifiManager).setConnectionInfo(info);
        JsBridge.Answer answer = new JsBridge.Answer();
        bridge.call("AIoTWifIManager", "getWifiNameWithCallBack", answer);
        // The SSID set on the shadow is expected unquoted as the callback's second argument.
        assertEquals("Office", answer.last()[1]);

        bridge.call("AIoTWifIManager", "openSystemSetting");
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());
    }

    /**
     * Counts received messages containing the text. A message containing it twice still counts
     * once.
     */
    private int count(String part) {
        int n = 0;
        for (String message : device.getReceived()) {
            if (message.contains(part)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Sets the SSID the phone reports, then broadcasts a CONNECTED network-state change. Idling
     * the main looper lets the module's receiver run before this returns.
     */
    private void joinWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifiManager).setConnectionInfo(info);
        Intent changed = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        changed.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitHandler() throws Exception {
        final Object module = bridge.module("AIoTWifIManager");
        // The module's private handler field is read by reflection. A non-null value is the sign
        // that its background thread is ready to take calls.
        final java.lang.reflect.Field handler = module.getClass().getDeclaredField("mHandler");
        handler.setAccessible(true);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return handler.get(module) != null;
            }
        });
    }

    /** Moves the clock on; the module's own thread runs what falls due. */
    private static void advance(long ms) throws InterruptedException {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        Thread.sleep(100);
    }

    /**
     * Polls every 20 ms for up to 5 s of wall time, idling the main looper each round, and throws
     * AssertionError on timeout.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}

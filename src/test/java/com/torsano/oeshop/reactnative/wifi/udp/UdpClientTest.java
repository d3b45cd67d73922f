/*
 * Robolectric tests for UdpClient and WifiConfigBuilder. The first test runs a stub device on a
 * local UDP port and points the client at it through system properties. It then checks a product
 * query and a network config round trip. Replies arrive on a callback and reach the test thread
 * through a blocking queue. The other tests check that the config JSON names a broker chosen by
 * the environment property, and that quoted or backslashed values come back intact. tearDown stops
 * the device and clears all three properties.
 */
package com.torsano.oeshop.reactnative.wifi.udp;

import com.torsano.config.EnvironmentConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.device.AIoTWifiDevice;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UdpClientTest {
    private AIoTWifiDevice device;

    @After
    public void tearDown() {
        if (device != null) {
            device.stop();
        }
        // System properties are shared by the whole JVM, so a host, port or environment left set
        // here would also steer later tests.
        System.clearProperty(EnvironmentConfig.WIFI_DEVICE_HOST_PROPERTY);
        System.clearProperty(EnvironmentConfig.WIFI_DEVICE_PORT_PROPERTY);
        System.clearProperty(EnvironmentConfig.ENVIRONMENT_PROPERTY);
    }

    @Test
    public void sendsToTheDeviceSettingAndReceivesItsReplies() throws Exception {
        // The stub is given the serial it reports and the network name and password it expects.
        // start returns the device itself, so getPort can be read.
        device = new AIoTWifiDevice("SN-1", "Home 5G", "secret").start();
        System.setProperty(EnvironmentConfig.WIFI_DEVICE_HOST_PROPERTY, "127.0.0.1");
        System.setProperty(EnvironmentConfig.WIFI_DEVICE_PORT_PROPERTY, String.valueOf(device.getPort()));
        // Capacity 4 leaves room for the two replies expected. add throws if the queue is ever
        // full.
        final BlockingQueue<String> replies = new ArrayBlockingQueue<>(4);
        UdpClient client = new UdpClient(RuntimeEnvironment.getApplication());
        client.open();
        UdpReceiveCallback callback = new UdpReceiveCallback() {
            @Override
            public void onReceiveUdpMsg(String msg) {
                // This runs on whatever thread the client receives on, so replies are handed to
                // the test thread through the thread-safe queue.
                replies.add(msg);
            }

            @Override
            public void onReceiveEmptyMsg() {
            }

            @Override
            public void onReceiveError(String errMsg) {
            }
        };

        client.sendMessage("{\"cmd\":\"product\"}", callback);
        // poll returns null if no reply arrives within 5 seconds. Building a JSONObject from that
        // throws, which fails the test.
        JSONObject product = new JSONObject(replies.poll(5, TimeUnit.SECONDS));
        assertEquals("SN-1", product.getString("sn"));

        client.sendMessage(WifiConfigBuilder.buildConfigJson("Home 5G", "secret"), callback);
        assertEquals("net", new JSONObject(replies.poll(5, TimeUnit.SECONDS)).getString("cmd"));
        // The device records the ssid from the config it received. This proves the config itself
        // arrived, not only that a reply came back.
        assertEquals("Home 5G", device.getJoinedSsid());
    }

    @Test
    public void configNamesTheBrokerOfTheEnvironment() throws Exception {
        System.setProperty(EnvironmentConfig.ENVIRONMENT_PROPERTY, "test_new");
        JSONObject test = new JSONObject(WifiConfigBuilder.buildConfigJson("Home", "secret"));
        assertEquals("192.168.0.111", test.getString("domain"));
        assertEquals(32037, test.getInt("port"));
        System.setProperty(EnvironmentConfig.ENVIRONMENT_PROPERTY, "develop_new");
        assertEquals("192.168.0.17", new JSONObject(WifiConfigBuilder.buildConfigJson("Home", "secret")).getString("domain"));
        System.clearProperty(EnvironmentConfig.ENVIRONMENT_PROPERTY);
        JSONObject release = new JSONObject(WifiConfigBuilder.buildConfigJson("Home", "secret"));
        assertEquals("broker.example", release.getString("domain"));
        assertEquals(1883, release.getInt("port"));
        assertEquals("secret", release.getString("pwd"));
    }

    @Test
    public void quotesAndBackslashesInTheNameOrPasswordStayInTheirFields() throws Exception {
        // The ssid contains quotes and the password contains a backslash. Parsing the output back
        // must give exactly the same strings in the ssid and pwd fields.
        JSONObject config = new JSONObject(WifiConfigBuilder.buildConfigJson("Home \"5G\"", "pa\\ss"));
        assertEquals("Home \"5G\"", config.getString("ssid"));
        assertEquals("pa\\ss", config.getString("pwd"));
        // plain names and passwords are sent as before
        assertEquals("{\"cmd\":\"net\",\"ssid\":\"Home 5G\",\"pwd\":\"secret\",\"domain\":\"broker.example\",\"port\":1883}",
                WifiConfigBuilder.buildConfigJson("Home 5G", "secret"));
    }
}

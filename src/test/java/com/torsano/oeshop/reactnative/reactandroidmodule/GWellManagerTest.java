/*
 * Robolectric tests of the DoorBellManager native module's request method, where requestId chooses
 * the operation. The tests use 102 to search, 104 to add a device, 107 and 108 to set and read
 * talk volume, 110 to bind on the server, and 109 and 999 as other cases. Each call passes a
 * callBackKey of "k" plus the id and a parameters map. Results come back through a
 * JsBridge.Answer: success JSON in the second argument, failure JSON in the first. setUp starts
 * the stub API server, seeds ShakeManager with two local devices and sets the session ids.
 * tearDown clears the devices again because that store is static.
 */
package com.torsano.oeshop.reactnative.reactandroidmodule;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.doorbell.activity.DoorbellControlActivity;
import com.jwkj.shakmanger.LocalDevice;
import com.jwkj.shakmanger.ShakeManager;
import com.talleno.OEUtils;
import com.torsano.config.EnvironmentConfig;
import com.torsano.oeshop.App;
import com.torsano.oeshop.models.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import stubs.server.ApiServer;
import stubs.server.AppRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GWellManagerTest {
    private ApiServer server;
    private JsBridge bridge;
    private LocalDevice front;
    private LocalDevice back;

    @Before
    public void setUp() throws Exception {
        server = AppRoutes.install(new ApiServer(0)).start();
        System.setProperty(EnvironmentConfig.API_HOST_PROPERTY, server.getBaseUrl());
        // ShakeManager's list is static, so devices left by an earlier test are removed before
        // seeding.
        ShakeManager.clearDevices();
        front = new LocalDevice("7000123", "192.168.1.23", 7, 2, 1);
        ShakeManager.addDevice(front);
        back = new LocalDevice("7000045", "192.168.1.9", 7, 2, 0);
        ShakeManager.addDevice(back);
        App.getComponent().appComponent().setXid("x-1");
        App.getComponent().appComponent().setUnitId("U1");
        bridge = new JsBridge();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(EnvironmentConfig.API_HOST_PROPERTY);
        ShakeManager.clearDevices();
    }

    /**
     * Builds the object JS would send. Null parameters become an empty map, so the module always
     * receives a parameters entry.
     */
    private JsBridge.Answer request(String requestId, Object parameters) throws Exception {
        JsBridge.Answer answer = new JsBridge.Answer();
        bridge.call("DoorBellManager", "request", JsBridge.map("requestId", requestId, "callBackKey", "k" + requestId,
                "parameters", parameters == null ? JsBridge.map() : parameters), answer);
        return answer;
    }

    private JsBridge.Answer search() throws Exception {
        JsBridge.Answer answer = request("102", null);
        // Runs main-looper tasks due within the next 5 s, which is where the search finishes and
        // answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        return answer;
    }

    @Test
    public void searchAnswersTheDoorbellsOnTheLan() throws Exception {
        JsBridge.Answer answer = search();
        assertEquals(1, answer.count());
        // An empty first argument with JSON in the second marks success.
        assertEquals("", answer.last()[0]);
        JSONObject reply = new JSONObject((String) answer.last()[1]);
        assertEquals("200", reply.getString("code"));
        JSONArray devices = reply.getJSONArray("data");
        assertEquals(2, devices.length());
        // Devices are expected in the order ShakeManager was seeded.
        assertEquals("7000123", devices.getJSONObject(0).getString("id"));
        assertEquals("192.168.1.9", devices.getJSONObject(1).getString("IP"));

        ShakeManager.clearDevices();
        JsBridge.Answer none = request("109", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // With no devices left, the reply is expected as code 201 in the first argument.
        assertEquals("201", new JSONObject((String) none.last()[0]).getString("code"));
    }

    @Test
    public void addDeviceSetsItsPasswordAndBindsTheAccount() throws Exception {
        // the signed-in user, as the session store keeps it
        App.getComponent().appComponent().putString(User.KEY_USER_ID, "u-31");
        // A search must come first, because adding a device missing from the latest search fails.
        search();
        JsBridge.Answer added = request("104", JsBridge.map("deviceId", "7000123", "password", "246810"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("246810", front.password);
        assertEquals(Collections.singletonList("u-31"), front.accounts);
        JSONObject reply = new JSONObject((String) added.last()[1]);
        assertEquals("7000123", reply.getJSONObject("data").getString("id"));

        // a user signed in later is the one bound next
        App.getComponent().appComponent().putString(User.KEY_USER_ID, "u-32");
        request("104", JsBridge.map("deviceId", "7000045", "password", "135790"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("u-32"), back.accounts);

        // talk volume: 107 sets it on the device, 108 reads it back
        JsBridge.Answer set = request("107", JsBridge.map("deviceID", "7000123", "devicePassword", "246810", "volume", 6));
        assertEquals(6, front.volume);
        // Setting the volume answers nothing; only reading it back does.
        assertEquals(0, set.count());
        JsBridge.Answer get = request("108", JsBridge.map("deviceID", "7000123", "devicePassword", "246810"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, new JSONObject((String) get.last()[1]).getJSONObject("data").getInt("volume"));

        // a wrong device password reaches nothing and gets no answer
        JsBridge.Answer wrong = request("108", JsBridge.map("deviceID", "7000123", "devicePassword", "000000"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, wrong.count());
    }

    @Test
    public void addingADeviceMissingFromTheLatestSearchFails() throws Exception {
        JsBridge.Answer beforeSearch = request("104", JsBridge.map("deviceId", "7000123", "password", "246810"));
        // Before any search, the add is expected to fail with code 201.
        assertEquals("201", new JSONObject((String) beforeSearch.last()[0]).getString("code"));

        // a new search clears the list before the device reports the add
        search();
        JsBridge.Answer added = request("104", JsBridge.map("deviceId", "7000123", "password", "246810"));
        request("102", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("201", new JSONObject((String) added.last()[0]).getString("code"));
    }

    @Test
    public void bindPostsTheDeviceToTheServer() throws Exception {
        Object parameters = JsBridge.map("roomCode", "R-101", "deviceNo", "7000123", "deviceName", "Front door",
                "deviceType", 7, "deviceTypeName", "doorbell", "gatewayFlag", "0", "pwd", "246810",
                "deviceTypeSub", 2, "srcType", 1);
        JsBridge.Answer bound = request("110", parameters);
        // The bind goes over HTTP, so the answer may arrive after the call returns; awaitAnswer
        // waits for it.
        awaitAnswer(bound);
        assertEquals("200", new JSONObject((String) bound.last()[1]).getString("code"));
        JSONObject posted = new JSONObject(server.last("/device/bind").body);
        assertEquals("x-1", posted.getString("xid"));
        assertEquals("U1", posted.getString("unitId"));
        assertEquals("R-101", posted.getString("roomCode"));
        assertEquals("7000123", posted.getString("serialNum"));
        // map() stores numbers as doubles, yet the posted body is expected to carry 7 as the
        // string "7".
        assertEquals("7", posted.getString("deviceType"));
        assertEquals("2", posted.getString("deviceTypeSub"));
        // the device password travels encrypted by talleno-core, with the salt App set at start
        byte[] sent = Base64.decode(posted.getString("pwd"), Base64.NO_WRAP);
        assertNotEquals("246810", posted.getString("pwd"));
        assertEquals("246810", new String(OEUtils.decrypto(sent), "UTF-8"));

        // the server refuses a device bound already: its reply goes back as the first argument
        JsBridge.Answer again = request("110", parameters);
        awaitAnswer(again);
        // The stub's refusal code "2" comes back in the first argument.
        assertEquals("2", new JSONObject((String) again.last()[0]).getString("code"));
    }

    @Test
    public void unknownRequestIsNotAnswered() throws Exception {
        // 999 matches no operation, and even after 5 s of looper time no answer comes.
        JsBridge.Answer answer = request("999", JsBridge.map());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(0, answer.count());
    }

    @Test
    public void jumpToDoorBellNativeOpensTheDoorbellScreen() throws Exception {
        bridge.call("DoorBellManager", "jumpToDoorBellNative", JsBridge.map("deviceNo", "7000123", "pwd", "246810"));
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DoorbellControlActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7000123", started.getStringExtra("deviceId"));
        assertEquals("246810", started.getStringExtra("pwd"));
        // Exactly one activity is started; the queue is empty after it.
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Polls up to 5 s of wall time, idling the main looper so a posted callback can run. It then
     * requires exactly one answer, so a timeout and a double answer both fail.
     */
    private static void awaitAnswer(JsBridge.Answer answer) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (answer.count() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, answer.count());
    }
}

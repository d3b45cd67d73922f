/*
 * Feeds call pushes and notification taps into the vendor receivers and click helpers under
 * Robolectric and checks the visible outcome. That outcome is a CALL broadcast, pinned to this
 * app's package and carrying the unchanged JSON, plus a started PUSH service with request 1. A
 * call is acted on only while a session token is set, and for vivo and OPPO taps only while its
 * start time is recent. Taps on other pushes reach the registered PushListener as Messages.
 */
package com.brivirix.android.push;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.brivirix.android.push.emui.EMHuaweiPushReceiver;
import com.brivirix.android.push.flyme.FlymeReceiver;
import com.brivirix.android.push.miui.MiuiReceiver;
import com.brivirix.android.push.oppo.OppoClickHelper;
import com.brivirix.android.push.vivo.VivoClickHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hms.support.api.push.PushReceiver;
import com.torsano.oeshop.core.AppComponent;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Call pushes (typeC 4517) rouse the call layer; taps of vivo/OPPO notifications become Messages.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorPushCallTest {
    /**
     * The %d in callId receives the call's start time in milliseconds, which the tap tests shift
     * into the past to check the age limit, such as now minus 41000 for a stale call.
     */
    private static final String CALL = "{\"typeC\":4517,\"cmd\":1,\"callId\":\"c9_%d\",\"sipAccount\":\"8001td\","
            + "\"image\":\"i.png\",\"extendInfo\":\"e\",\"memo\":\"m\"}";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Sets a non-empty session token; the test that clears it expects no call to be roused.
        new AppComponent(app).setToken("session-token");
    }

    private static String call(long startedAt) {
        return String.format(CALL, startedAt);
    }

    private List<Intent> callBroadcasts() {
        List<Intent> calls = new java.util.ArrayList<>();
        // Robolectric records every broadcast the app sent, and only those with the CALL action
        // are kept.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.torsano.oeshop.push.third.CALL".equals(intent.getAction())) {
                calls.add(intent);
            }
        }
        return calls;
    }

    private void assertCallRoused(String content) {
        List<Intent> calls = callBroadcasts();
        // Exactly one, so a duplicated or missed broadcast fails the check.
        assertEquals(1, calls.size());
        assertEquals(app.getPackageName(), calls.get(0).getPackage());
        // Compared as parsed JSON, so only the fields matter, not key order or spacing.
        assertEquals(JsonParser.parseString(content), JsonParser.parseString(calls.get(0).getStringExtra("content")));
        // Takes the next recorded started service, which must be the push service asked to handle
        // request 1.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.talleno.service.PUSH", service.getAction());
        assertEquals(1, service.getIntExtra("request", 0));
    }

    @Test
    public void huaweiPassThroughCallRousesTheCall() {
        String content = call(System.currentTimeMillis());
        // Huawei pass-through data arrives as the UTF-8 bytes of a JSON object whose content field
        // holds the call JSON as a string.
        JsonObject wrapper = new JsonObject();
        wrapper.addProperty("content", content);
        Intent intent = new Intent(PushReceiver.ACTION_MESSAGE).setPackage(app.getPackageName());
        intent.putExtra(PushReceiver.EXTRA_MSG, wrapper.toString().getBytes(StandardCharsets.UTF_8));
        app.sendBroadcast(intent);
        // The broadcast reaches its receiver only once the main looper runs.
        ShadowLooper.idleMainLooper();
        assertCallRoused(content);
    }

    @Test
    public void xiaomiAndMeizuPassThroughCallsRouseTheCall() {
        String content = call(System.currentTimeMillis());
        new MiuiReceiver().onReceive(app, new Intent(PushMessageReceiver.ACTION_RECEIVE)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage("m1", 0, content)));
        assertCallRoused(content);

        // Meizu's receiver takes the call JSON directly, and the count of two shows it adds its
        // own broadcast after Xiaomi's.
        new FlymeReceiver().onMessage(app, content);
        assertEquals(2, callBroadcasts().size());
    }

    @Test
    public void xiaomiAliasSetIsReportedBound() {
        RecordingListener listener = new RecordingListener();
        MiuiReceiver.setCallback(listener);
        new MiuiReceiver().onReceive(app, new Intent(PushMessageReceiver.ACTION_RECEIVE)
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, new MiPushCommandMessage("set-alias", 0L, "u-7")));
        ShadowLooper.idleMainLooper();
        // Reset so the static callback does not reach later tests.
        MiuiReceiver.setCallback(null);
        assertEquals(Collections.singletonList("bound:u-7"), listener.calls);
    }

    @Test
    public void otherPassThroughTypesOrNoSessionRouseNothing() {
        // typeC 4503 is not a call and the Huawei payload below is not JSON, so neither may rouse
        // anything.
        new FlymeReceiver().onMessage(app, "{\"typeC\":4503}");
        new EMHuaweiPushReceiver().onPushMsg(app, "not json".getBytes(StandardCharsets.UTF_8), new Bundle());
        // With the session token cleared, even a valid, fresh call is ignored.
        new AppComponent(app).setToken("");
        new FlymeReceiver().onMessage(app, call(System.currentTimeMillis()));
        assertTrue(callBroadcasts().isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void vivoCallTapRousesTheCallKeepingItsFieldsUnlessOlderThan40s() {
        // Started 41 s ago, just past the 40 s limit, so nothing is sent; the call from 5 s ago
        // below is roused.
        String content = call(System.currentTimeMillis() - 41000);
        VivoClickHelper.handleNotificationClick(app, Collections.singletonMap("ext", content));
        assertTrue(callBroadcasts().isEmpty());

        content = call(System.currentTimeMillis() - 5000);
        VivoClickHelper.handleNotificationClick(app, Collections.singletonMap("ext", content));
        assertCallRoused(content);
    }

    @Test
    public void oppoCallTapRousesTheCallAndClosesTheScreen() {
        Activity opened = Robolectric.setupActivity(Activity.class);
        String content = call(System.currentTimeMillis());
        // For a call tap OPPO reports that it handled the intent but broadcasts only later.
        // Nothing is seen until the main looper has run 300 ms, and after that the opened screen
        // is also finishing.
        assertTrue(OppoClickHelper.handleNotificationClick(opened, new Intent().putExtra("ext", content)));
        assertTrue(callBroadcasts().isEmpty());
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertCallRoused(content);
        assertTrue(opened.isFinishing());

        Activity late = Robolectric.setupActivity(Activity.class);
        // A call started 60 s ago is not handled, and the tap returns false.
        assertFalse(OppoClickHelper.handleNotificationClick(late,
                new Intent().putExtra("ext", call(System.currentTimeMillis() - 60000))));
    }

    @Test
    public void vivoAndOppoNotificationTapsBecomeMessages() {
        RecordingListener listener = new RecordingListener();
        VivoClickHelper.setMessageListener(listener);
        OppoClickHelper.setMessageListener(listener);
        // typeC 4522 is not a call, so the tap should become a Message whose title, alert and
        // extras come from this JSON.
        String ext = "{\"typeC\":4522,\"title\":\"Red packet\",\"alert\":\"You got one\","
                + "\"extras\":{\"typeC\":4522,\"detail_id\":\"r1\"}}";
        Map<String, String> params = new HashMap<>();
        params.put("ext", ext);
        VivoClickHelper.handleNotificationClick(app, params);
        // vivo delivers to the listener only once the main looper runs.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        Activity opened = Robolectric.setupActivity(Activity.class);
        // false means OPPO did not treat the tap as a call, yet the Message still reaches the
        // listener, as the count of two below shows.
        assertFalse(OppoClickHelper.handleNotificationClick(opened, new Intent().putExtra("ext", ext)));

        assertEquals(2, listener.clicked.size());
        for (com.brivirix.android.push.bean.Message message : listener.clicked) {
            assertEquals("Red packet", message.getTitle());
            assertEquals("You got one", message.getAlert());
            // extras holds the inner object's JSON text, not the whole ext.
            assertEquals("{\"typeC\":4522,\"detail_id\":\"r1\"}", message.getExtras());
        }
    }
}

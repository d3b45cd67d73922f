/*
 * Starts OEPushService with a pull request against a local stub server that has the app routes.
 * The service must call /push/app/pull with the stored xid and rebroadcast each kept message as an
 * OEPushReceiver message marked fromCache. The kept message is a call, so the test also checks
 * that CallMessageReceiver opens no screen for it. With an empty xid, no pull request is made.
 */
package com.talleno.pushlib;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.talleno.pushlib.model.PushMessage;
import com.talleno.pushlib.provide.OEPushReceiver;
import com.torsano.config.EnvironmentConfig;
import com.torsano.oeshop.settings.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ApiServer;
import stubs.server.AppRoutes;
import stubs.server.CallRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OEPushServiceTest {
    private Application app;
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppRoutes.install(new ApiServer(0)).start();
        System.setProperty(EnvironmentConfig.API_HOST_PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds, creates and starts the service with the pull request extra, passing flags 0 and
     * start id 1 to startCommand.
     */
    private void startPull() {
        Intent intent = new Intent(OEPushService.ACTION).putExtra("request", OEPushService.REQUEST_PULL);
        Robolectric.buildService(OEPushService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Polls the recorded broadcasts up to 100 times at 50 ms for the first message broadcast,
     * because the pull reply arrives asynchronously; null means none was sent in about five
     * seconds.
     */
    private Intent awaitMessageBroadcast() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if (OEPushReceiver.ACTION_MESSAGE.equals(intent.getAction())) {
                    return intent;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void wakeUpPullsKeptMessagesAndHandsThemOnAsCached() throws Exception {
        AppSettings.get(app).setXid("xid-pull");
        // The kept JSON has no fromCache field, so isFromCache being true shows that the service
        // set it when forwarding.
        CallRoutes.keep("xid-pull", "{\"msgId\":\"m1\",\"typeC\":4517,\"data\":{\"cmd\":1,\"callId\":\"cached-1\",\"sipAccount\":\"door-09\"}}");
        startPull();

        Intent message = awaitMessageBroadcast();
        assertNotNull(message);
        assertEquals("xid-pull", server.last("/push/app/pull").query.get("xid"));
        PushMessage pushed = PushMessage.parse(message.getStringExtra(OEPushReceiver.EXTRA_MESSAGE));
        assertEquals(4517, pushed.getTypeC());
        assertTrue(pushed.isFromCache());
        assertEquals("cached-1", pushed.getData().get("callId").getAsString());

        // the call receiver takes a cached call as already handled: no talk screen
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutXidNothingIsPulled() throws Exception {
        AppSettings.get(app).setXid("");
        startPull();
        // A fixed wait is used, because nothing can be polled for when no request should be made.
        Thread.sleep(300);
        assertNull(server.last("/push/app/pull"));
    }
}

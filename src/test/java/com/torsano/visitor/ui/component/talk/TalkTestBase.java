/*
 * Shared Robolectric setup for the talk-screen tests. Before each test it starts the API server
 * with AppRoutes' routes and points EnvironmentConfig's host property at it. It seeds AppDataStore
 * with a device, client, SIP server, phone and owner, and starts LinphoneManager. After each test
 * it destroys the core and stops the server. Subclasses open the activity, drive the main looper,
 * wait for requests and send local broadcasts through the static helpers.
 */
package com.torsano.visitor.ui.component.talk;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.gson.Gson;
import com.talleno.call.models.CallMessage;

import com.torsano.accesscontrol.AccessControlManager;
import com.torsano.accesscontrol.model.TallenoDevice;
import com.torsano.config.EnvironmentConfig;
import com.torsano.visitor.R;
import com.torsano.visitor.model.bean.Auth;
import com.torsano.visitor.model.bean.ClientInfo;
import com.torsano.visitor.model.bean.LinphoneServerInfo;
import com.torsano.visitor.model.bean.OwnerInfo;
import com.torsano.visitor.model.store.AppDataStore;
import com.torsano.visitor.ui.widget.NoticeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubs.server.ApiServer;
import stubs.server.AppRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The talk screen with a seeded store, a started SIP core and the API server; no tests of its own. */
@RunWith(RobolectricTestRunner.class)
public abstract class TalkTestBase {
    static final String CALL = "/yihao01-ecommunity-api/outapi/switchapi/app/visibletalk/call/";

    /**
     * Both are replaced in every setUp, so no test sees another test's server or core.
     */
    ApiServer server;
    LinphoneCore lc;

    @Before
    public void setUp() throws Exception {
        server = AppRoutes.install(new ApiServer(0)).start();
        // Set before any activity is built, so the app's API requests reach this test server.
        System.setProperty(EnvironmentConfig.API_HOST_PROPERTY, server.getBaseUrl());
        AppDataStore.saveDevice(new TallenoDevice("u1", "door01", "auth-1", "3", "1_2_301"));
        ClientInfo client = new ClientInfo();
        client.setName("room301");
        AppDataStore.saveClientInfo("u1", client);
        AppDataStore.saveServerInfo(new LinphoneServerInfo("sip.example"));
        AppDataStore.savePhone("13800000000");
        OwnerInfo owner = new OwnerInfo();
        owner.setName("13900000000");
        // Tests expect calls to go to this owner name; a test can override it with saveOwnerInfo
        // before opening the activity.
        AppDataStore.saveOwnerInfo(owner);
        LinphoneManager.createAndStart(RuntimeEnvironment.getApplication());
        lc = LinphoneManager.getLc();
    }

    @After
    public void tearDown() {
        LinphoneManager.destroy();
        server.stop();
    }

    static ActivityController<TalkbackActivity> open(String callId) {
        Intent intent = new Intent("com.hujia.xiaoqu.oeshop.component.talkback.outCallActivity");
        intent.putExtra("callId", callId);
        intent.putExtra("VideoEnabled", true);
        return Robolectric.buildActivity(TalkbackActivity.class, intent).setup();
    }

    /**
     * Runs the tasks already due on the paused main looper without moving its clock; delayed tasks
     * wait for idleFor.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the server saw a request to path. */
    ApiServer.Request await(String path) throws InterruptedException {
        // Up to 200 rounds of idle plus a real 20 ms sleep, about 4 s in all. Idling lets the app
        // send the request, and the real sleep gives the server's own thread time to record it.
        for (int i = 0; i < 200; i++) {
            idle();
            ApiServer.Request r = server.last(path);
            if (r != null) {
                return r;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no request to " + path);
    }

    /**
     * Moves the looper clock forward by the given seconds and runs each task that falls due, so a
     * 10 s timer fires without real waiting.
     */
    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void localBroadcast(int calling, String json) {
        Intent intent = new Intent(TalkbackActivity.ACTION_CALLING);
        intent.putExtra("calling", calling);
        // With null json no data extra is sent; otherwise Gson parses it into a CallMessage.
        if (json != null) {
            intent.putExtra("data", new Gson().fromJson(json, CallMessage.class));
        }
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        // LocalBroadcastManager delivers through the main looper, so idling here lets receivers
        // run before the caller checks.
        idle();
    }

}

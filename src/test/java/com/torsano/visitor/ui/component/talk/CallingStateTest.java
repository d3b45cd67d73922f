package com.torsano.visitor.ui.component.talk;

import android.content.Intent;
import android.os.Looper;

import com.torsano.accesscontrol.AccessControlManager;
import com.torsano.accesscontrol.model.TallenoDevice;
import com.torsano.config.EnvironmentConfig;
import com.torsano.visitor.R;
import com.torsano.visitor.model.bean.Auth;
import com.torsano.visitor.model.bean.ClientInfo;
import com.torsano.visitor.model.bean.LinphoneServerInfo;
import com.torsano.visitor.model.bean.OwnerInfo;
import com.torsano.visitor.model.store.AppDataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import stubs.server.ApiServer;
import stubs.server.AppRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallingStateTest {
    static final String CALL = "/yihao01-ecommunity-api/outapi/switchapi/app/visibletalk/call/";

    ApiServer server;
    LinphoneCore lc;

    @Before
    public void setUp() throws Exception {
        server = AppRoutes.install(new ApiServer(0)).start();
        System.setProperty(EnvironmentConfig.API_HOST_PROPERTY, server.getBaseUrl());
        AppDataStore.saveDevice(new TallenoDevice("u1", "door01", "auth-1", "3", "1_2_301"));
        ClientInfo client = new ClientInfo();
        client.setName("room301");
        AppDataStore.saveClientInfo("u1", client);
        AppDataStore.saveServerInfo(new LinphoneServerInfo("sip.example"));
        AppDataStore.savePhone("13800000000");
        OwnerInfo owner = new OwnerInfo();
        owner.setName("13900000000");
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

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the server saw a request to path. */
    ApiServer.Request await(String path) throws InterruptedException {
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

    @Test
    public void answersTheCallOfTheServerCallAndOpensTheDoorOnHash() throws Exception {
        TalkbackActivity activity = open("c100").get();

        assertEquals("sip:room301@sip.example", lc.getProxyConfigList()[0].getIdentity());
        assertTrue(lc.getProxyConfigList()[0].isRegistered());

        LinphoneCall stranger = lc.remoteIncomingCall("c999", "13900000000", true);
        idle();
        assertEquals(LinphoneCall.State.CallReleased, stranger.getState());

        LinphoneCall call = lc.remoteIncomingCall("c100", "13900000000", true);
        idle();
        assertEquals(LinphoneCall.State.StreamsRunning, call.getState());
        assertTrue(call.getCurrentParamsCopy().getVideoEnabled());
        ApiServer.Request notice = await(CALL + "notice");
        assertEquals("c100", notice.query.get("callId"));
        assertEquals("13900000000", notice.query.get("telephone"));
        assertEquals(activity.getString(R.string.talkback_talking),
                ((android.widget.TextView) activity.findViewById(R.id.talk_status)).getText().toString());

        lc.remoteDtmf(call, '#');
        idle();
        Auth auth = AppDataStore.getAuth();
        assertEquals("door01", auth.getDeviceId());
        assertEquals("auth-1", auth.getAuthCode());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent authChanged = sent.get(sent.size() - 1);
        assertEquals("com.torsano.visitor.auth.chg_01_community", authChanged.getAction());
        assertEquals("door01", ((Auth) authChanged.getSerializableExtra("extra_auth_obj")).getDeviceId());
        assertTrue(AccessControlManager.getInstance(activity).isOpenDoorEnabled("door01"));
        String record = await("/yihao01-ecommunity-api/outapi/switchapi/app/visibletalk/record/upload").body;
        assertTrue(record, record.contains("\"isOpen\":\"1\"") && record.contains("\"roomCode\":\"12301\""));

        lc.remoteHangUp(call, null);
        idle();
        ApiServer.Request finish = await(CALL + "finish");
        assertEquals("c100", finish.query.get("callId"));
        assertEquals("door01", finish.query.get("callAccount"));
        assertTrue(activity.isFinishing());
    }
}

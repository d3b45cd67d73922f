/*
 * Exercises CallingState through TalkbackActivity against the Linphone core lc and the stub API
 * server, using helpers inherited from TalkTestBase. Each test opens the talk screen for a call
 * id, then acts from the remote side (incoming calls, DTMF, hang-ups, re-invites), advances time
 * with idle or idleFor, or sends local broadcasts carrying numbered server events. Checks cover
 * call states, requests awaited on the stub server, stored auth, toasts and whether the screen
 * finishes. An incoming call is answered only when its id matches the opened one and, once the
 * server names an account, only from that account; other calls are released.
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

public class CallingStateTest extends TalkTestBase {

    @Test
    public void answersTheCallOfTheServerCallAndOpensTheDoorOnHash() throws Exception {
        TalkbackActivity activity = open("c100").get();

        // Opening the screen registers a proxy config whose identity is built from the stored
        // client name and the SIP domain.
        assertEquals("sip:room301@sip.example", lc.getProxyConfigList()[0].getIdentity());
        assertTrue(lc.getProxyConfigList()[0].isRegistered());

        // Call id c999 differs from the opened c100, so it is released instead of answered.
        LinphoneCall stranger = lc.remoteIncomingCall("c999", "13900000000", true);
        idle();
        assertEquals(LinphoneCall.State.CallReleased, stranger.getState());

        LinphoneCall call = lc.remoteIncomingCall("c100", "13900000000", true);
        idle();
        // The matching call is answered with video, and the notice request carries its call id and
        // caller number.
        assertEquals(LinphoneCall.State.StreamsRunning, call.getState());
        assertTrue(call.getCurrentParamsCopy().getVideoEnabled());
        ApiServer.Request notice = await(CALL + "notice");
        assertEquals("c100", notice.query.get("callId"));
        assertEquals("13900000000", notice.query.get("telephone"));
        assertEquals(activity.getString(R.string.talkback_talking),
                ((android.widget.TextView) activity.findViewById(R.id.talk_status)).getText().toString());

        // A '#' DTMF tone opens the door: it stores door01's auth, broadcasts the change, enables
        // the door and uploads a record with isOpen "1".
        lc.remoteDtmf(call, '#');
        idle();
        Auth auth = AppDataStore.getAuth();
        assertEquals("door01", auth.getDeviceId());
        assertEquals("auth-1", auth.getAuthCode());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The auth change is read from the last broadcast, so it must be the final one sent while
        // handling the tone.
        Intent authChanged = sent.get(sent.size() - 1);
        assertEquals("com.torsano.visitor.auth.chg_01_community", authChanged.getAction());
        assertEquals("door01", ((Auth) authChanged.getSerializableExtra("extra_auth_obj")).getDeviceId());
        assertTrue(AccessControlManager.getInstance(activity).isOpenDoorEnabled("door01"));
        String record = await("/yihao01-ecommunity-api/outapi/switchapi/app/visibletalk/record/upload").body;
        assertTrue(record, record.contains("\"isOpen\":\"1\"") && record.contains("\"roomCode\":\"12301\""));

        // Remote hang-up reports finish with door01 as callAccount and closes the screen.
        lc.remoteHangUp(call, null);
        idle();
        ApiServer.Request finish = await(CALL + "finish");
        assertEquals("c100", finish.query.get("callId"));
        assertEquals("door01", finish.query.get("callAccount"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noAnswerFallsBackToThePhoneAndRedialsTheSameNumber() throws Exception {
        ActivityController<TalkbackActivity> controller = open("c100");
        TalkbackActivity activity = controller.get();
        // Advancing 21 s with no answer passes the no-answer wait: CallingState dials the stored
        // phone audio-only, shows the change-to-phone toast and mutes the mic.
        idleFor(21);
        LinphoneCall phoneCall = lc.getCurrentCall();
        assertEquals("0013800000000", phoneCall.getRemoteAddress().getUserName());
        assertFalse(phoneCall.getCurrentParamsCopy().getVideoEnabled());
        assertEquals(activity.getString(R.string.visalintercom_change_to_phone), ShadowToast.getTextOfLatestToast());
        assertTrue(lc.isMicMuted());

        // the 30 s countdown runs out before the 50 s time-out: the same number is dialled again
        idleFor(31);
        // A different call object to the same user name shows the number was dialled again rather
        // than the first call kept.
        LinphoneCall redial = lc.getCurrentCall();
        assertNotSame(phoneCall, redial);
        assertEquals("0013800000000", redial.getRemoteAddress().getUserName());

        // the gateway gives up on both calls: the server is told the call finished, the screen closes
        lc.remoteHangUp(phoneCall, null);
        lc.remoteHangUp(redial, null);
        idle();
        assertEquals("c100", await(CALL + "finish").query.get("callId"));
        assertTrue(activity.isFinishing());
        // Destroying the finished screen sends shutdown as a separate request after finish.
        controller.pause().stop().destroy();
        assertEquals("c100", await(CALL + "shutdown").query.get("callId"));
    }

    @Test
    public void answeredCallOutlivesPauseAndResumeAndAStoppedStateLeavesTheCore() {
        ActivityController<TalkbackActivity> controller = open("c100");
        LinphoneCall call = lc.remoteIncomingCall("c100", "13900000000", true);
        idle();
        controller.pause().resume();
        // 25 s passes the 21 s no-answer point; the answered call keeps streaming and is not
        // replaced by the phone fallback.
        idleFor(25);
        assertEquals(LinphoneCall.State.StreamsRunning, call.getState());
        assertFalse(controller.get().isFinishing());

        // A second CallingState on the same activity is resumed then stopped; the listener count
        // must end equal, so whatever onResume adds to the core stop must remove.
        int listeners = lc.getListeners().size();
        CallingState state = new CallingState(controller.get(), controller.get());
        state.onResume();
        state.stop();
        assertEquals(listeners, lc.getListeners().size());
    }

    @Test
    public void withoutClientInfoOfTheUnitTheStoredClientNameIsRegistered() {
        // The device is saved under unit u2 and the client name as room302, so the registered
        // identity comes from the stored client name.
        AppDataStore.saveDevice(new TallenoDevice("u2", "door01", "auth-1", "3", "1_2_301"));
        AppDataStore.saveClientName("room302");
        open("c100");
        assertEquals("sip:room302@sip.example", lc.getProxyConfigList()[0].getIdentity());
    }

    @Test
    public void noPhoneToFallBackToClosesTheScreen() {
        // With an empty stored phone nothing is dialled at the no-answer point; the screen shows
        // the no-answer toast and finishes.
        AppDataStore.savePhone("");
        TalkbackActivity activity = open("c100").get();
        idleFor(21);
        assertNull(lc.getCurrentCall());
        assertEquals(activity.getString(R.string.visalintercom_no_answer), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverRingingEventEndsTheCallInsteadOfPhoning() {
        TalkbackActivity activity = open("c100").get();
        // Event 1 is the server's ringing event; after it, 31 s pass with no phone fallback and
        // the screen ends with the no-answer toast.
        localBroadcast(1, "{\"callId\":\"c100\",\"image\":\"http://img.example/door/c100.jpg\"}");
        idleFor(31);
        assertNull(lc.getCurrentCall());
        assertEquals(activity.getString(R.string.visalintercom_no_answer), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hangUpButtonAndServerHangUpCloseTheScreen() throws Exception {
        ActivityController<TalkbackActivity> controller = open("c100");
        LinphoneCall call = lc.remoteIncomingCall("c100", "13900000000", true);
        idle();
        // The hang-up button finishes the screen; only after destroy is shutdown sent and the call
        // released.
        controller.get().findViewById(R.id.talk_btn_hangup).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertEquals("c100", await(CALL + "shutdown").query.get("callId"));
        assertEquals(LinphoneCall.State.CallReleased, call.getState());

        TalkbackActivity second = open("c101").get();
        // Event 2 with no body is enough to close a second screen opened for c101.
        localBroadcast(2, null);
        assertTrue(second.isFinishing());
    }

    @Test
    public void serverOpenDoorEventReportsAndOnlyTakesThatAccount() throws Exception {
        open("c100");
        localBroadcast(1, "{\"callId\":\"c100\",\"image\":\"http://img.example/door/c100.jpg\"}");
        // Event 3 reports a notice whose telephone is the sipAccount and whose imageUrl came from
        // the earlier event 1, so the image is kept between events.
        localBroadcast(3, "{\"callId\":\"c100\",\"sipAccount\":\"13700000000\"}");
        ApiServer.Request notice = await(CALL + "notice");
        assertEquals("13700000000", notice.query.get("telephone"));
        assertEquals("http://img.example/door/c100.jpg", notice.query.get("imageUrl"));
        assertEquals("door01", AppDataStore.getAuth().getDeviceId());

        // After event 3 only calls from the named sipAccount are answered; the same call id from
        // another number is released.
        LinphoneCall other = lc.remoteIncomingCall("c100", "13900000000", true);
        idle();
        assertEquals(LinphoneCall.State.CallReleased, other.getState());
        LinphoneCall taker = lc.remoteIncomingCall("c100", "13700000000", true);
        idle();
        assertEquals(LinphoneCall.State.StreamsRunning, taker.getState());
    }

    @Test
    public void remoteVideoRequestIsAskedAndFollowsTheAnswer() {
        TalkbackActivity activity = open("c100").get();
        LinphoneCall call = lc.remoteIncomingCall("c100", "13900000000", true);
        idle();
        LinphoneCallParams audio = call.getCurrentParamsCopy();
        audio.setVideoEnabled(false);
        // Downgrading the answered call to audio shows the audio view.
        lc.updateCall(call, audio);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.talk_audio).getVisibility());

        // A remote request to add video raises a NoticeDialog; confirming turns video on, marks
        // the screen as switching and shows the video view.
        lc.remoteUpdate(call, true);
        idle();
        NoticeDialog dialog = (NoticeDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.sure), dialog.getConfirmButton().getText().toString());
        dialog.getConfirmButton().performClick();
        idle();
        assertTrue(call.getCurrentParamsCopy().getVideoEnabled());
        assertTrue(activity.isSwitching());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.talk_video).getVisibility());

        // The call is taken back to audio and video requested again; this time the request is
        // declined.
        audio = call.getCurrentParamsCopy();
        audio.setVideoEnabled(false);
        lc.updateCall(call, audio);
        lc.remoteUpdate(call, true);
        idle();
        ((NoticeDialog) ShadowDialog.getLatestDialog()).getCancelButton().performClick();
        idle();
        // Declining keeps the call audio-only and clears the switching flag.
        assertFalse(call.getCurrentParamsCopy().getVideoEnabled());
        assertFalse(activity.isSwitching());
    }

    @Test
    public void capturedFrameIsUploadedAndSentWithTheRecord() throws Exception {
        TalkbackActivity activity = open("c100").get();
        Camera camera = activity.getAudioRoute().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Feeds one preview frame of width × height × 3 / 2 bytes, the NV21 size for that preview.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        // The frame is uploaded to the "common" bucket, and the record then carries the image URL
        // under the stub server's images path with isOpen "0".
        ApiServer.Request upload = await("/yihao01-ecommunity-api/outapi/common/image/upload");
        assertEquals("common", upload.query.get("bucket"));
        String record = await("/yihao01-ecommunity-api/outapi/switchapi/app/visibletalk/record/upload").body;
        assertTrue(record, record.contains("\"image\":\"" + server.getBaseUrl() + "images/common/"));
        assertTrue(record, record.contains("\"isOpen\":\"0\"") && record.contains("\"telephone\":\"13800000000\""));
        // The frame's temporary file must be gone from the cache directory once the upload is
        // done.
        assertEquals(0, activity.getCacheDir().listFiles().length);
    }

    @Test
    public void startsTheSipServiceFirstWhenItIsNotRunning() {
        // Destroying LinphoneManager makes open start the SIP service first; getLc then returns a
        // new core, registered with the same identity, that still answers the matching call.
        LinphoneManager.destroy();
        open("c100");
        idle();
        LinphoneCore started = LinphoneManager.getLc();
        assertEquals("sip:room301@sip.example", started.getProxyConfigList()[0].getIdentity());
        LinphoneCall call = started.remoteIncomingCall("c100", "13900000000", true);
        idle();
        assertEquals(LinphoneCall.State.StreamsRunning, call.getState());
    }
}

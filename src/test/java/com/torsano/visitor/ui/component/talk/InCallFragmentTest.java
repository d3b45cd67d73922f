/*
 * Robolectric tests of TalkbackActivity opened without a callId, on the store, SIP core lc and API
 * server that TalkTestBase prepares. Each test moves the paused main looper's clock with idleFor,
 * so the activity's timers fire in simulated seconds. It plays the far end through lc's remote
 * calls, then checks lc's calls, the talk_status text, the latest toast or dialog and the server's
 * requests.
 */
package com.torsano.visitor.ui.component.talk;

import android.content.Intent;
import android.widget.TextView;

import com.torsano.oeshop.settings.AppSettings;
import com.torsano.visitor.R;
import com.torsano.visitor.model.bean.OwnerInfo;
import com.torsano.visitor.model.store.AppDataStore;
import com.torsano.visitor.ui.widget.NoticeDialog;

import org.junit.Test;
import org.linphone.core.LinphoneCall;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class InCallFragmentTest extends TalkTestBase {

    /**
     * Unlike TalkTestBase.open, the intent has no callId or VideoEnabled extra; setup() takes the
     * activity through create, start and resume.
     */
    static ActivityController<TalkbackActivity> openWithoutServerCall() {
        Intent intent = new Intent("com.hujia.xiaoqu.oeshop.component.talkback.outCallActivity");
        return Robolectric.buildActivity(TalkbackActivity.class, intent).setup();
    }

    static String status(TalkbackActivity activity) {
        return ((TextView) activity.findViewById(R.id.talk_status)).getText().toString();
    }

    /**
     * The timeline with the owner offline: no call at 9 s, the first by 10 s, a new one 6 s later,
     * then a phone fallback and, 30 s after it, a no-answer finish.
     */
    @Test
    public void callsTheOwnerAgainThenFallsBackToThePhoneAndTimesOut() {
        TalkbackActivity activity = openWithoutServerCall().get();
        assertTrue(lc.getProxyConfigList()[0].isRegistered());
        idleFor(9);
        assertNull(lc.getCurrentCall());

        idleFor(1);
        LinphoneCall first = lc.getCurrentCall();
        assertEquals("13900000000", first.getRemoteAddress().getUserName());
        assertEquals("12301", first.getRemoteAddress().getDisplayName());
        idleFor(6);
        LinphoneCall second = lc.getCurrentCall();
        // By 16 s a new call object has replaced the first, which is released, rather than the
        // first being reused.
        assertNotSame(first, second);
        assertEquals(LinphoneCall.State.CallReleased, first.getState());
        idleFor(10);
        assertEquals(1, lc.getCallsNb());

        // A null second argument hangs up with no number to pass on, unlike the transfer test
        // below.
        lc.remoteHangUp(second, null);
        idle();
        assertEquals(activity.getString(R.string.visalintercom_change_to_phone), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.talkback_owner_offline), status(activity));
        assertFalse(activity.isFinishing());
        idleFor(30);
        assertEquals(activity.getString(R.string.visalintercom_no_answer), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /**
     * The owner is online and token tok-9 is set before opening. Answering and DTMF 0 start the
     * talk, # opens door01 and uploads a record, and * with confirm drops video.
     */
    @Test
    public void ownerAnswersOpensTheDoorAndSwitchesToVoiceOnWeakNetwork() throws Exception {
        AppSettings.get(RuntimeEnvironment.getApplication()).setToken("tok-9");
        lc.setUserOnline("13900000000", true);
        TalkbackActivity activity = openWithoutServerCall().get();
        idleFor(10);
        LinphoneCall call = lc.getCurrentCall();
        lc.remoteAnswer(call);
        idle();
        lc.remoteDtmf(call, '0');
        idle();
        assertEquals(activity.getString(R.string.talkback_talking), status(activity));
        assertFalse(lc.isMicMuted());

        lc.remoteDtmf(call, '#');
        idle();
        assertEquals("door01", AppDataStore.getAuth().getDeviceId());
        ApiServer.Request open = await("/yihao01-ecommunity-api/outapi/switchapi/app/door/open");
        assertEquals("door01", open.query.get("deviceId"));
        assertEquals("tok-9", open.query.get("token"));
        String record = await("/yihao01-ecommunity-api/outapi/switchapi/app/visibletalk/record/upload").body;
        // The body is passed as the assertion message, so a failure prints the whole JSON.
        assertTrue(record, record.contains("\"isOpen\":\"1\"") && record.contains("\"telephone\":\"13900000000\""));
        assertEquals(activity.getString(R.string.talkback_door_opened), status(activity));

        lc.remoteDtmf(call, '*');
        idle();
        NoticeDialog dialog = (NoticeDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.cancel), dialog.getCancelButton().getText().toString());
        // Confirming the voice-only question turns video off in the call's current params and
        // marks the activity as switching.
        dialog.getConfirmButton().performClick();
        idle();
        assertFalse(call.getCurrentParamsCopy().getVideoEnabled());
        assertTrue(activity.isSwitching());

        // the owner asks for video again: each button of the question carries its own label
        lc.remoteUpdate(call, true);
        idle();
        dialog = (NoticeDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.sure), dialog.getConfirmButton().getText().toString());
        assertEquals(activity.getString(R.string.cancel), dialog.getCancelButton().getText().toString());
    }

    /**
     * saveOwnerInfo(null) replaces the owner seeded in setUp, so the call placed at 10 s shows the
     * number the activity falls back to.
     */
    @Test
    public void ownerWithoutStoreDataIsCalledOnThePlaceholderNumber() {
        AppDataStore.saveOwnerInfo(null);
        openWithoutServerCall();
        idleFor(10);
        assertEquals("15500000000", lc.getCurrentCall().getRemoteAddress().getUserName());
    }

    /**
     * An owner with a pad number is called under the server room number as display name; a hang-up
     * that names a number leads to a call to that number 10 s later.
     */
    @Test
    public void padCallHandedOnByTheServerIsTransferredToThatNumber() {
        OwnerInfo pad = new OwnerInfo();
        pad.setName("13900000000");
        pad.setPadNo("P1");
        pad.setServerRoomNo("R301");
        AppDataStore.saveOwnerInfo(pad);
        TalkbackActivity activity = openWithoutServerCall().get();
        idleFor(10);
        LinphoneCall padCall = lc.getCurrentCall();
        assertEquals("R301", padCall.getRemoteAddress().getDisplayName());

        lc.remoteHangUp(padCall, "13600000000");
        idle();
        // While transferring, the status shows the escaped literal and the activity does not
        // finish.
        assertEquals("\u6b63\u5728\u4e3a\u4f60\u8f6c\u63a5...", status(activity));
        assertFalse(activity.isFinishing());
        idleFor(10);
        assertEquals("13600000000", lc.getCurrentCall().getRemoteAddress().getUserName());
    }
}

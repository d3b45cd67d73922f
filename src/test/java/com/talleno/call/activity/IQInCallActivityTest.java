/*
 * Launches IQInCallActivity with a SellerInfo whose call id is iq-7. It checks four things: the
 * activity sets the static TalkbackState.inCall flag, ignores a hang-up broadcast for another
 * call, finishes on a hang-up for its own call id, and clears the flag when destroyed.
 */
package com.talleno.call.activity;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.talleno.call.models.HangUpInfo;
import com.talleno.call.models.SellerInfo;
import com.talleno.talkback.common.TalkbackState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IQInCallActivityTest {

    /**
     * Builds the hang-up broadcast the activity listens for; Gson fills HangUpInfo from a JSON
     * object that holds only callId.
     */
    private static Intent hangUp(String callId) {
        return new Intent("action_notifi_hangup")
                .putExtra("hangup_info", new Gson().fromJson("{\"callId\":\"" + callId + "\"}", HangUpInfo.class));
    }

    @Test
    public void merchantScreenMarksInCallAndClosesOnlyOnItsOwnHangUp() {
        SellerInfo seller = new SellerInfo();
        seller.setCallId("iq-7");
        Intent start = new Intent("com.hujia.xiaoqu.component.talkback.IQInCallActivity").putExtra("seller_incall", seller);
        ActivityController<IQInCallActivity> controller = Robolectric.buildActivity(IQInCallActivity.class, start).setup();
        IQInCallActivity activity = controller.get();
        assertTrue(TalkbackState.inCall);

        activity.sendBroadcast(hangUp("iq-other"));
        // The broadcast is delivered through the main looper, so the looper is idled before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.sendBroadcast(hangUp("iq-7"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        controller.destroy();
        // The flag is cleared only by destroying the controller, not by finishing.
        assertFalse(TalkbackState.inCall);
    }
}

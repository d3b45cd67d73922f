/*
 * Robolectric test checking that AlarmReceiver's current quality follows the active call's quality
 * while TalkbackActivity is open, and stops following it after the activity is destroyed. setUp
 * starts LinphoneManager and accepts a simulated incoming call, so there is a current call to
 * read. tearDown destroys the manager. seconds() advances the main looper's clock so timed
 * sampling runs without real waiting.
 */
package com.torsano.oeshop.receivers;

import android.os.Looper;
import android.widget.TextView;

import com.torsano.visitor.R;
import com.torsano.visitor.ui.component.talk.TalkbackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCall;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private LinphoneCall call;

    @Before
    public void setUp() {
        LinphoneManager.createAndStart(RuntimeEnvironment.getApplication());
        // The call is accepted, not left ringing, so the quality comes from an active call.
        call = LinphoneManager.getLc().remoteIncomingCall("door", "door01", true);
        LinphoneManager.getLc().acceptCallWithParams(call, LinphoneManager.getLc().createCallParams(call));
    }

    @After
    public void tearDown() {
        LinphoneManager.destroy();
    }

    private static void seconds(int n) {
        // idleFor moves the looper clock forward by n seconds and runs every task due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    @Test
    public void inCallScreenSamplesTheQualityEverySecondUntilItCloses() {
        call.setCurrentQuality(3.5f);
        ActivityController<TalkbackActivity> screen = Robolectric.buildActivity(TalkbackActivity.class).setup();
        TalkbackActivity activity = screen.get();
        activity.mStopCameraFlag = false;
        seconds(1);
        // After one simulated second, 3.5 has been copied from the call, and the talk_signal text
        // shows it as well.
        assertEquals(3.5f, AlarmReceiver.getCurrentQuality(), 0f);
        String shown = ((TextView) activity.findViewById(R.id.talk_signal)).getText().toString();
        assertTrue(shown, shown.contains("3.5"));

        call.setCurrentQuality(1.5f);
        seconds(2);
        assertEquals(1.5f, AlarmReceiver.getCurrentQuality(), 0f);

        screen.pause().stop().destroy();
        // The quality changes only after destroy. If sampling still ran, three more seconds would
        // copy 4 and the last assertion would fail.
        call.setCurrentQuality(4f);
        seconds(3);
        assertEquals("no sampling after the screen closed", 1.5f, AlarmReceiver.getCurrentQuality(), 0f);
    }
}

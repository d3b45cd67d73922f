/*
 * Runs one intercom call screen: onCreate picks and builds the call state, registers two local
 * receivers and starts a one-second tick that keeps the call quality sampled. Activity lifecycle
 * calls are passed on to that state, with the first resume starting it and later ones only
 * resuming it. Server events and notifyState drive the state forward, and state 7 creates the talk
 * panel from it. onDestroy undoes the setup in reverse: receivers off, tick removed, talk panel
 * and call state stopped, audio capture stopped, then the static instance and TalkbackState.inCall
 * are cleared.
 */
package com.torsano.visitor.ui.component.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talleno.talkback.util.TalkbackHelper;
import com.talleno.call.models.CallMessage;
import com.talleno.talkback.common.TalkbackState;
import com.torsano.oeshop.receivers.AlarmReceiver;
import com.torsano.visitor.R;

import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;

/**
 * The intercom talk screen (also known as InCallActivity). Opened for a call: with the server's
 * "callId" it runs CallingState (waits for the resident's SIP call back), without one
 * InCallFragment (calls the owner itself). The server's call events (local broadcast
 * "com.talleno.push.calling.local", extra "calling" 1 ringing / 2 all hung up / 3 taken, with the
 * call message in "data") go to the state. Answering moves on to the state's talk panel.
 */
public class TalkbackActivity extends FragmentActivity implements CallPresenter {
    public static final String ACTION_CALLING = "com.talleno.push.calling.local";

    /**
     * Set in onCreate and cleared in onDestroy only while it still points here, so a newer screen
     * created before the old one is destroyed keeps its reference.
     */
    private static TalkbackActivity instance;

    /** True while the camera is off; call quality is only sampled while it runs. */
    public boolean mStopCameraFlag = true;

    private TalkUiHelper uiHelper;
    private TalkAudioRoute audioRoute;
    private BaseCallFragment callState;
    private BaseCallFragment talkState;
    /**
     * Tells the first onResume, which starts the call state, apart from later resumes after a
     * pause.
     */
    private boolean started;
    /**
     * True from onPause until the next onResume; exposed through isInBackground.
     */
    private boolean inBackground;
    private boolean switching;
    private TextView statusView;
    private TextView signalView;

    /**
     * Registered in onCreate and unregistered in onDestroy, so server call events reach the state
     * only while this screen exists.
     */
    private final BroadcastReceiver callingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onCallingEvent(intent);
        }
    };

    // receivers
    public static final String ACTION_GET_STATE = "com.torsano.oeshop.component.talkback.incall.get.state";
    /**
     * Gets every ACTION_GET_STATE sent by the tick; refreshSignalQuality later reads its last
     * value through the static AlarmReceiver.getCurrentQuality.
     */
    private final AlarmReceiver qualitySampler = new AlarmReceiver();
    /**
     * Bound to the main looper, so each tick runs on the UI thread.
     */
    private final Handler qualityTicker = new Handler(Looper.getMainLooper());
    private final Runnable qualityTick = new Runnable() {
        @Override
        public void run() {
            LocalBroadcastManager.getInstance(TalkbackActivity.this).sendBroadcast(new Intent(ACTION_GET_STATE));
            // Reposts itself, so the broadcast repeats every 1000 ms until onDestroy removes the
            // callback.
            qualityTicker.postDelayed(this, 1000);
        }
    };

    public static TalkbackActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talkback_activity);
        instance = this;
        // Stays true until onDestroy sets it back to false.
        TalkbackState.inCall = true;
        statusView = (TextView) findViewById(R.id.talk_status);
        signalView = (TextView) findViewById(R.id.talk_signal);
        findViewById(R.id.talk_btn_hangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTalk();
            }
        });
        uiHelper = new TalkUiHelper(this);
        audioRoute = new TalkAudioRoute(this);
        String callId = getIntent().getStringExtra("callId");
        // A missing or empty callId selects InCallFragment; a non-empty one is stored through
        // TalkbackHelper before CallingState is built, so that state can read it.
        if (TextUtils.isEmpty(callId)) {
            callState = new InCallFragment(this, this);
        } else {
            TalkbackHelper.setCallId(this, callId);
            callState = new CallingState(this, this);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(callingReceiver, new IntentFilter(ACTION_CALLING));
        // receivers: one AlarmReceiver samples the call quality every second while this screen is up
        LocalBroadcastManager.getInstance(this).registerReceiver(qualitySampler, new IntentFilter(ACTION_GET_STATE));
        // The first tick runs on the next main-loop pass, then once a second.
        qualityTicker.post(qualityTick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        inBackground = false;
        // Calling onResume only once keeps the call from being started again when the user comes
        // back to the screen.
        if (!started) {
            started = true;
            callState.onResume();
        } else {
            callState.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        inBackground = true;
        callState.onActivityPause();
    }

    @Override
    protected void onDestroy() {
        // Receivers go first so no event or sample arrives while the states are being stopped.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(callingReceiver);
        // receivers
        qualityTicker.removeCallbacks(qualityTick);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(qualitySampler);
        // talkState exists only after notifyState has seen state 7 and createCallPanel gave a
        // panel.
        if (talkState != null) {
            talkState.stop();
        }
        callState.stop();
        audioRoute.stopCapture();
        if (instance == this) {
            instance = null;
        }
        TalkbackState.inCall = false;
        super.onDestroy();
    }

    private void onCallingEvent(Intent intent) {
        // A state that does not implement CallEvents ignores every server event.
        if (!(callState instanceof CallEvents)) {
            return;
        }
        CallEvents events = (CallEvents) callState;
        CallMessage message = (CallMessage) intent.getSerializableExtra("data");
        // A missing "calling" extra reads as 0 and falls to default, doing nothing.
        switch (intent.getIntExtra("calling", 0)) {
            case 1:
                // The image from the message, when there is one, is stored before the state learns
                // of the ringing.
                if (message != null) {
                    TalkbackHelper.setImage(this, message.getImage());
                }
                events.isCalling();
                break;
            case 2:
                events.isAllHangup();
                break;
            case 3:
                // Without a message there is no call id or SIP account, so a taken event is
                // dropped.
                if (message != null) {
                    events.isOpenDoor(message.getCallId(), message.getSipAccount());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void notifyState(int state, int type, Object data) {
        // State 7 builds the talk panel once; a later 7 is ignored because talkState is set. If
        // createCallPanel returns null, talkState stays null and the next 7 asks again.
        if (state == 7) {
            if (talkState == null) {
                talkState = callState.createCallPanel();
                if (talkState != null) {
                    talkState.onResume();
                }
            }
        } else if (state == 10) {
            // States 10 and 8 only change the status text; any other state is ignored.
            showTip(getString(R.string.talkback_door_opened));
        } else if (state == 8) {
            showTip(getString(R.string.talkback_owner_offline));
        }
    }

    /** The SIP service the calling state asked for is up: start the calling state again. */
    public void onServiceStarted() {
        // Uses the same entry as the first resume, so the state restarts its work now that the
        // service is up.
        callState.onResume();
    }

    public TalkUiHelper getUiHelper() {
        return uiHelper;
    }

    public TalkAudioRoute getAudioRoute() {
        return audioRoute;
    }

    /** Nobody answered in time. */
    public void onCallTimeout() {
        // Shows the no-answer toast, then closes through finishTalk.
        showToast(R.string.visalintercom_no_answer);
        finishTalk();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showTip(String tip) {
        statusView.setText(tip);
    }

    public void finishTalk() {
        // The guard means a hang-up followed by a timeout, or two taps, calls finish only once.
        if (!isFinishing()) {
            finish();
        }
    }

    /** A switch between video and voice was confirmed (or withdrawn). */
    public void setSwitching(boolean switching) {
        this.switching = switching;
    }

    public boolean isSwitching() {
        return switching;
    }

    /** The call was opened without video ("VideoEnabled" false). */
    public boolean isVoiceOnly() {
        // The extra defaults to true, so an intent without "VideoEnabled" counts as a video call.
        return !getIntent().getBooleanExtra("VideoEnabled", true);
    }

    public boolean isInBackground() {
        return inBackground;
    }

    /** Shows the call quality (0..5) the sampler (AlarmReceiver) read last. */
    public void refreshSignalQuality() {
        // With no Linphone core or no current call the signal text is cleared to empty; otherwise
        // the last sampled quality is formatted into talkback_signal.
        LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        LinphoneCall call = lc == null ? null : lc.getCurrentCall();
        signalView.setText(call == null ? "" : getString(R.string.talkback_signal, AlarmReceiver.getCurrentQuality()));
    }
}

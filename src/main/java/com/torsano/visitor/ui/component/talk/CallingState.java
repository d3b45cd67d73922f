/*
 * Runs the ringing and in-call phase of a visitor intercom call on the Linphone SIP stack, and
 * falls back to dialing a phone number when nobody answers. start() registers the room account,
 * attaches a weakly referenced core listener, starts camera capture and begins a one-second
 * countdown on a main-looper handler. Call-state and DTMF callbacks are posted to that handler and
 * dispatched to per-state methods, which share the flags answered, callConnected, hangupPending
 * and stopped. An answer, an authorization tone or an open-door event stops the countdown or
 * grants access: the access grant is cached, the door is enabled and a visit record with the
 * uploaded snapshot is reported. Backend HTTP notices go out on connect, hang-up and call release,
 * and stop() must run to remove the listener and any pending messages.
 */
package com.torsano.visitor.ui.component.talk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torsano.accesscontrol.AccessControlManager;
import com.torsano.accesscontrol.model.TallenoDevice;
import com.torsano.config.EnvironmentConfig;
import com.torsano.lib.util.LogUtil;
import com.torsano.visitor.R;
import com.torsano.oeshop.App;
import com.torsano.visitor.util.ApiErrorHandler;
import com.torsano.visitor.util.BroadcastUtils;
import com.torsano.visitor.util.CallTimeReporter;
import com.torsano.visitor.util.ImageUploader;
import com.torsano.visitor.util.RoomCodeUtils;
import com.torsano.visitor.util.ref.WeakRunnable;
import com.torsano.visitor.base.BaseDialog;
import com.torsano.visitor.base.WeakHandler;
import com.torsano.visitor.model.api.ApiClient;
import com.torsano.visitor.model.api.record.PhoneChecker;
import com.torsano.visitor.model.api.record.VisitorRecordApi;
import com.torsano.visitor.model.bean.Auth;
import com.torsano.visitor.model.bean.BaseActionVisitor;
import com.torsano.visitor.model.bean.ClientInfo;
import com.torsano.visitor.model.bean.LinphoneServerInfo;
import com.torsano.visitor.model.bean.OwnerInfo;
import com.torsano.visitor.model.bean.VoipRoom;
import com.torsano.visitor.model.bean.VoipRoomVisitor;
import com.torsano.visitor.model.store.AppDataStore;
import com.torsano.visitor.ui.widget.NoticeDialog;
import com.talleno.talkback.service.TalkBackService;
import com.talleno.talkback.util.TalkbackHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferences;
import org.linphone.LinphoneUtils;
import org.linphone.core.LinphoneAuthInfo;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCall.State;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCore.RegistrationState;
import org.linphone.core.LinphoneCoreListenerBase;
import org.linphone.core.LinphoneProxyConfig;
import org.linphone.core.Reason;

/**
 * Acts as one state of the talkback activity. It takes server events through the CallEvents
 * methods isCalling, isAllHangup and isOpenDoor, and clicks on the mic and speaker buttons bound
 * in initUI.
 */
public class CallingState extends BaseCallFragment implements View.OnClickListener, CallEvents {

    private final static String TAG = "NewCallingState";

    /**
     * Created anew on each start(). It is added to the core at most once per attach cycle, as
     * tracked by listenerAdded, and removed in stop() and onActivityPause().
     */
    private LinphoneCoreListenerBase coreListener;

    /**
     * Set true by onActivityPause(). If the activity resumes with this set while no media streams
     * are running and the state is not stopped, onActivityResume() ends the talk.
     */
    private boolean resumed;
    /**
     * Message codes handled by the main-looper handler built in the constructor. MSG_STOP_CAMERA
     * only logs when it arrives.
     */
    private final int MSG_REFRESH_CALLING = 2000;
    private final int MSG_CALL_TIMEOUT = 2001;
    private final int MSG_STOP_CAMERA = 2003;
    private final int MSG_CHANGE_TO_PHONE = 2004;
    private final int MSG_OPEN_DOOR = 2005;

    private Button micButton;
    private Button speakerButton;

    private ViewGroup videoContainer;
    /**
     * Forced back to true in onOutgoingInit() and onStreamsRunning(), so the speaker is used for
     * every established call.
     */
    private boolean speakerOn = true;
    private boolean micMuted = false;

    /**
     * Zero until the capture listener fires. uploadCaptureImg() does nothing while it is still
     * zero.
     */
    private int captureStatus = 0;

    private String displayName;

    private String imageUrl;

    /**
     * Becomes true once onAuthed() runs. Visit records then report "1" as the open flag instead of
     * "0".
     */
    private boolean authed;

    /**
     * True only between a successful callPhone() and the next hangUp(false). While set,
     * showLowNetDialog() shows nothing.
     */
    private boolean callingPhone = false;    // 当前正在拨打电话
    /**
     * MSG_CALL_TIMEOUT only reports a timeout while this flag is false.
     */
    private volatile boolean callPadFlag = false;

    private String phoneNumber;
    private String roomName;

    private LinphoneServerInfo serverInfo;
    private ClientInfo clientInfo;
    private TallenoDevice device;
    /**
     * Seconds left before the MSG_REFRESH_CALLING tick acts. start() sets 20, callPhone() sets 30
     * and isCalling() sets defaultCountdown. Each tick lowers it by one. It is volatile because
     * isCalling() can set it outside the handler.
     */
    private volatile int countdownSeconds = 0;

    private boolean listenerAdded;

    /**
     * Limits how long a remote request to switch to video waits for the user. acceptCallUpdate()
     * cancels it, and onFinish() declines the switch.
     */
    private CountDownTimer timeoutTimer;

    /**
     * True from State.Connected until hangUp() runs or the call is released. While true, any
     * further incoming call is declined as busy.
     */
    private boolean callConnected = false;
    /**
     * While true, hangUp() returns without doing anything. It is set by hangUp(true) or by a
     * shutdown response containing "200". It is cleared on call errors, on the phone-call timeout
     * and when callPhone() runs.
     */
    private boolean hangupPending = false;

    private int defaultCountdown = 30;
    private NoticeDialog acceptUpdateDialog;
    private NoticeDialog lowNetDialog;

    /**
     * Set by isCalling(). When the countdown then reaches zero unanswered, the call is hung up and
     * reported as timed out instead of being redirected to a phone number.
     */
    private boolean newCallingFlag = false;
    /**
     * Once isOpenDoor() sets this, onIncomingReceived() declines calls whose user name differs
     * from openDoorAccount. start() clears it.
     */
    private boolean newOpenDoorFlag = false;

    /**
     * Taken from RoomCodeUtils for the stored device. It is used as the display name and sent as
     * callAccount in the finish notice.
     */
    private String callAccount = null;
    /**
     * Static and volatile, so every instance sees the same id. start() fills it. Incoming calls,
     * open-door events and every backend URL are matched against or built from it.
     */
    private static volatile String currentCallId = null;

    /**
     * Static and volatile. Written by isOpenDoor() and read on the main thread by MSG_OPEN_DOOR
     * and onIncomingReceived().
     */
    private static volatile String openDoorAccount = null;

    /**
     * True only when the room name is exactly "callManager". In the shown code it only changes a
     * log line in MSG_CALL_TIMEOUT.
     */
    private boolean isCallManager = false;
    private boolean transferFlag = false;
    /**
     * Ensures notifyCallConnect() sends at most one backend notice per call. It is reset when the
     * call is released.
     */
    private boolean notifyConnectFlag = false;

    /**
     * Must be true for showLowNetDialog() to show anything. stop() and hangUp() clear it.
     */
    private boolean pendingVideoRequest = false;

    /**
     * Set by the '0' DTMF tone or by State.Connected. Once set, the countdown no longer redirects
     * to a phone number. hangUp() and stop() clear it.
     */
    private boolean answered = false;

    private TalkUiHelper talkUiHelper;

    /**
     * Set by stop() after the hang-up. While true, the handler drops every message and onNoCalls()
     * ignores call releases. start() clears it again.
     */
    private boolean stopped;

    private TalkAudioRoute audioRoute;

    /**
     * A WeakHandler bound to the main looper. Core callbacks are posted here so that fields and
     * views change on the main thread.
     */
    private Handler handler;

    /**
     * Holds the target only through a WeakReference. registrationState() does nothing once the
     * referent is collected, while callState() and dtmfReceived() act on the enclosing state
     * directly.
     */
    class WeakCoreListener<T> extends LinphoneCoreListenerBase {
        // 使用弱引用
        private WeakReference<T> ref;

        public T get() {
            return ref == null ? null : ref.get();
        }

        public WeakCoreListener(T reference) {
            ref = new WeakReference<T>(reference);
        }

        /**
         * Matches the state by its string form against each known RegistrationState and routes it
         * to the matching onRegistration method. Any other value is only logged.
         */
        @Override
        public void registrationState(LinphoneCore lc, LinphoneProxyConfig proxy, RegistrationState state,
                                      String smessage) {

            if (get() != null) {
                String stateStr = state.toString();
                LogUtil.d(TAG, "registrationState() stateString = " + stateStr);
                if (stateStr.equals(RegistrationState.RegistrationNone.toString())) {
                    onRegistrationNone(lc, proxy, state, smessage);
                } else if (stateStr.equals(RegistrationState.RegistrationProgress.toString())) {
                    onRegistrationProgress(lc, proxy, state, smessage);
                } else if (stateStr.equals(RegistrationState.RegistrationOk.toString())) {
                    onRegistrationOk(lc, proxy, state, smessage);
                } else if (stateStr.equals(RegistrationState.RegistrationCleared.toString())) {
                    onRegistrationCleared(lc, proxy, state, smessage);
                } else if (stateStr.equals(RegistrationState.RegistrationFailed.toString())) {
                    onRegistrationFailed(lc, proxy, state, smessage);
                } else {
                    LogUtil.e(TAG, "registrationState() invalid state.");
                }
            }
        }

        /**
         * Forwards every state without filtering. onCallState() posts the work to the handler and
         * checks that the owner is still valid there.
         */
        @Override
        public void callState(LinphoneCore lc, LinphoneCall call, State cstate, String smessage) {
            onCallState(lc, call, cstate, smessage);
        }

        /**
         * The tone arrives as a character code: 48 is '0', 35 is '#', 42 is '*', and 97 and 65 are
         * 'a' and 'A'. Only the first '0' counts because answered is checked and set right away.
         * The mic and speaker switch on this callback's thread, and onAnswer() is posted to the
         * main thread.
         */
        @Override
        public void dtmfReceived(LinphoneCore lc, LinphoneCall call, int dtmf) {
            LogUtil.e(TAG, "dtmfReceived() dtmf = " + dtmf);
            if (dtmf == 48) {       // 接听标志
                if (!answered) {
                    answered = true;
                    lc.muteMic(false);
                    lc.enableSpeaker(true);
                    handler.post(new WeakRunnable<CallingState>(CallingState.this) {

                        @Override
                        public void execute() {
                            onAnswer();
                        }
                    });
                }
            } else if (dtmf == 35) {  // 授权标志
                // Unlike the other tones, this calls onAuthed() directly on the callback thread
                // instead of posting it through the handler.
                onAuthed();
            } else if (dtmf == 42) {  // '*'标志
                LogUtil.d(TAG, "dtmfReceived() '*' in");
                if (lc != null) {
                    LogUtil.d(TAG, "dtmfReceived() setVideoBps in");
                    LogUtil.d(TAG, "dtmfReceived() setVideoBps out");
                    // Posting does not guarantee a dialog. showLowNetDialog() checks its own
                    // conditions on the main thread and returns if any fails.
                    handler.post(new WeakRunnable<CallingState>(CallingState.this) {

                        @Override
                        public void execute() {
                            showLowNetDialog();
                        }
                    });
                }
                LogUtil.d(TAG, "dtmfReceived() dtmf '*' out");
            } else if (dtmf == 97 || dtmf == 65) {
                LogUtil.d(TAG, "dtmfReceived() dtmf 'a' in");
                handler.post(new WeakRunnable<CallingState>(CallingState.this) {

                    @Override
                    public void execute() {
                        showLowNetDialog();
                    }
                });
                LogUtil.d(TAG, "dtmfReceived() dtmf 'a' out");
            }
        }
    }

    /**
     * Reads all device, client and server data from AppDataStore once, at construction. The
     * activity must already provide a UI helper and a non-null audio route, because the capture
     * listener is installed on that route immediately.
     */
    public CallingState(TalkbackActivity activity, CallPresenter presenter) {
        super(activity, presenter);
        stateId = 6;
        talkUiHelper = activity.getUiHelper();
        audioRoute = activity.getAudioRoute();
        // Runs whenever the audio route finishes a capture. It first marks captureStatus so the
        // upload precondition holds, then uploads the file. Exceptions are printed and never reach
        // the route.
        audioRoute.setCapturePreviewListener(new TalkAudioRoute.CapturePreviewListener() {
            @Override
            public void onCaptured(final String path) {
                try {
                    LogUtil.d(TAG, "setmCapturePreviewListener() enter.");
                    if (getTalkActivity() != null) {
                        captureStatus = 1;
                        uploadCaptureImg(path);
                    }

                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        });
        device = AppDataStore.getDevice();
        // Without a stored device, the client info lookup falls back to an empty unit id.
        clientInfo = AppDataStore.getClientInfo(device == null ? "" : device.getUnitId());
        // If no client info is stored, a fallback named after the stored client name is used.
        // roomName always comes from whichever object results.
        if (clientInfo == null) {
            clientInfo = new ClientInfo();
            clientInfo.setName(AppDataStore.getClientName());
        }
        this.serverInfo = AppDataStore.getServerInfo();
        roomName = clientInfo.getName();
        phoneNumber = AppDataStore.getPhone();
        LogUtil.d(TAG, "NewCallingState() curPhone = " + phoneNumber + ", curRoom = " + roomName);
        // All message handling runs on the main looper. Messages are dropped when the state is
        // inactive or stopped, so a late tick cannot place a phone call after stop().
        handler = new WeakHandler<CallingState>(this, Looper.getMainLooper()) {

            @Override
            public void onHandleMessage(Message msg) {
                if (isActive()) {
                    if (stopped) {
                        return;
                    }

                    switch (msg.what) {
                        // Sent by isOpenDoor(). The connect notice carries the open-door account
                        // and is skipped if a notice was already sent for this call.
                        case MSG_OPEN_DOOR:
                            LogUtil.d(TAG, "MSG_CALL_OPENDOOR.");
                            notifyCallConnect(openDoorAccount);
                            onAuthed();
                            break;
                        // Self-rescheduling one-second tick. With start()'s value of 20, messages
                        // 1 to 20 count down from 20 to 0, each posting the next. Message 21 sees
                        // 0 and acts, about 21 seconds after start().
                        case MSG_REFRESH_CALLING:

                            LogUtil.d(TAG, "MSG_REF cursec = " + countdownSeconds + ", mNewCallingFlag = " + newCallingFlag);
                            if (countdownSeconds > 0) {
                                countdownSeconds--;
                                handler.sendEmptyMessageDelayed(MSG_REFRESH_CALLING, 1000);
                            } else {
                                // Three outcomes when the countdown is exhausted. Unanswered
                                // without newCallingFlag dials the stored phone. Unanswered with
                                // newCallingFlag clears the flag, hangs up and reports a timeout.
                                // Answered clears answered and hangs up.
                                if (!answered) {
                                    if (!newCallingFlag) {
                                        LogUtil.d(TAG, "MSG_REF curPhone = " + phoneNumber);
                                        // callPhone() resets the countdown to 30 and schedules a
                                        // fresh tick, so this branch is reached again 30 seconds
                                        // later if the phone call is still unanswered.
                                        callPhone(AppDataStore.getPhone());
                                    } else {
                                        newCallingFlag = false;
                                        hangUp(false);
                                        getTalkActivity().onCallTimeout();
                                    }
                                } else {
                                    answered = false;
                                    hangUp(false);
                                }
                            }
                            break;
                        // Scheduled 50 seconds after callPhone(). Clearing hangupPending before
                        // reporting the timeout lets a later hangUp() go through.
                        case MSG_CALL_TIMEOUT:
                            if (!answered) {
                                LogUtil.d(TAG, "MSG_CALL_TIMEOUT mCallPadFlag = " + callPadFlag + ", isCallManager = " + isCallManager);
                                if (!callPadFlag) {
                                    if (!isCallManager) {
                                        LogUtil.d(TAG, "MSG_CALL_TIMEOUT isCallManager false.");
                                    } else {
                                        LogUtil.d(TAG, "MSG_CALL_TIMEOUT isCallManager true.");
                                    }
                                    hangupPending = false;
                                    getTalkActivity().onCallTimeout();
                                }
                            }
                            break;
                        case MSG_STOP_CAMERA:
                            LogUtil.d(TAG, "MSG_STOP_CAMERA.");
                            break;
                        case MSG_CHANGE_TO_PHONE:
                            getTalkActivity().showToast(R.string.visalintercom_change_to_phone);
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }

    /**
     * Chooses one of three paths. Without a running Linphone manager it hands off to the launcher
     * state. With provisioning login enabled it opens the login view for a result. Otherwise it
     * registers the room account and arms the call. Each start() clears stopped first, so the
     * handler accepts messages again.
     */
    @Override
    public void start() {
        LogUtil.d(TAG, "start() enter.");
        stopped = false;
        if (!LinphoneManager.isInstanciated()) {
            LogUtil.e(TAG, "start(), No service running: avoid crash by starting the launcher.");
            startLauncher();
        } else if (LinphonePreferences.instance().isProvisioningLoginViewEnabled()) {
            Activity activity = getTalkActivity();
            if (null != activity) {
                Intent intent = new Intent();
                intent.putExtra("Domain", LinphoneManager.getInstance().wizardLoginViewDomain);
                activity.startActivityForResult(intent, 102);
            }
        } else {
            final TalkbackActivity fa;
            // 检查当前房间是否存在
            if (TextUtils.isEmpty(roomName)) {
                LogUtil.e(TAG, "start() curRoom is empty.");
                hangUp(false);
            } else {
                fa = getTalkActivity();
                // Registers a SIP account named after the room on the stored server's domain.
                // serverInfo must be non-null here.
                TalkBackService.getInstance(fa.getApplicationContext())
                        .registerAccount(roomName, roomName, serverInfo.getDomain(), 2);
                coreListener = new WeakCoreListener<>(this);
                LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                if (lc != null) {
                    // The call id is read only when a core exists. Incoming calls, open-door
                    // events and backend notices all depend on it from this point.
                    currentCallId = TalkbackHelper.getCallId(getTalkActivity());
                    LogUtil.d(TAG, "start() mCurCallId = " + currentCallId + ", addedListener: " + listenerAdded);
                    // listenerAdded prevents registering a second listener when start() runs again
                    // without a stop() in between.
                    if (!listenerAdded) {
                        lc.addListener(coreListener);
                        LogUtil.d(TAG, "start() addListener.");
                    }
                    listenerAdded = true;
                    callAccount = RoomCodeUtils.getCallAccount(device);
                    if (!TextUtils.isEmpty(roomName) && "callManager".equals(roomName)) {
                        isCallManager = true;
                    } else {
                        isCallManager = false;
                    }
                    // Turns on the video policy flags so video is used both for calls the core
                    // starts and for calls it accepts.
                    LinphoneManager.getLc().setVideoPolicy(true, true);

                    // Capture starts before anyone answers. The listener installed in the
                    // constructor then uploads the snapshot for the visit record.
                    audioRoute.startCapture();
                    displayName = callAccount;
                    new CallTimeReporter(getTalkActivity());
                    // The first redirect to a phone number happens about 21 seconds after this,
                    // per the tick trace above.
                    countdownSeconds = 20;
                    newOpenDoorFlag = false;
                    handler.sendEmptyMessageDelayed(MSG_REFRESH_CALLING, 1000);
                    LogUtil.d(TAG, "start() transferFalg = " + transferFlag + " mCurDisplayName = " + displayName);
                    if (transferFlag) {
                        transferFlag = false;
                    }

                    // The mic stays muted while ringing. It is unmuted only by the '0' answer tone
                    // or by State.Connected.
                    LinphoneManager.getLc().muteMic(true);
                    LinphoneManager.getLc().enableSpeaker(true);
                }
            }
        }
    }

    /**
     * Cancels the countdown and phone timeout so no fallback fires afterwards, then detaches the
     * core listener. When the activity still exists, it resets answer state, hangs up and marks
     * the state stopped, which happens at most once per start(). If the activity is already gone,
     * stopped stays false.
     */
    @Override
    public void stop() {

        LogUtil.d(TAG, "stop() enter.");
        super.stop();
        if (handler.hasMessages(MSG_REFRESH_CALLING)) {
            handler.removeMessages(MSG_REFRESH_CALLING);
        }
        if (handler.hasMessages(MSG_CALL_TIMEOUT)) {
            handler.removeMessages(MSG_CALL_TIMEOUT);
        }
        LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            lc.removeListener(coreListener);
            listenerAdded = false;
        }
        Activity activity = getTalkActivity();
        if (activity != null) {
            if (!stopped) {
                pendingVideoRequest = false;
                answered = false;
                // hangUp() runs before stopped is set, so the backend shutdown request is still
                // sent unless hangupPending already blocks it.
                hangUp(false);
                stopped = true;
                System.gc();
            }
        }
    }

    /**
     * Replaces this state with a ServiceLauncher, which reports back through the same
     * stateCallback.
     */
    private void startLauncher() {
        nextState = new ServiceLauncher(getTalkActivity(), stateCallback);
        nextState.start();
    }

    @Override
    public BaseCallFragment createCallPanel() {
        return new TalkbackFragment(getTalkActivity(), stateCallback);
    }


    /**
     * Both mic and speaker buttons lead here. A click only reveals the video container, and only
     * when the current call has video in its local parameters.
     */
    @Override
    public void onClick(View v) {
        v.getId();
        LinphoneCall call = LinphoneManager.getLc().getCurrentCall();
        if (isVideoCall(call)) {
            showControls();
        }
    }

    /**
     * Restarts the countdown tick after a pause, continuing from the current countdownSeconds. If
     * the activity was paused before and the media streams are no longer running, it ends the talk
     * instead. If coreListener is null, it returns before the tick is rescheduled.
     */
    @Override
    public void onActivityResume() {
        if (resumed && !LinphoneManager.getInstance().getStreamsRunningFlag() && !stopped) {
            if (getTalkActivity() != null) {
                getTalkActivity().finishTalk();
            }
        } else {
            resumed = false;
            LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
            if (lc != null) {
                if (!listenerAdded) {
                    LogUtil.d(TAG, "onActivityResume() addListener.");
                    if (coreListener == null) {
                        LogUtil.e(TAG, "onActivityResume() mListener is null.");
                        return;
                    } else {
                        lc.addListener(coreListener);
                        listenerAdded = true;
                    }
                }
            }
            // The tick is rescheduled only while unanswered. Any existing tick is removed first so
            // two ticks never decrement the countdown in parallel.
            if (handler != null && !answered) {
                if (handler.hasMessages(MSG_REFRESH_CALLING)) {
                    handler.removeMessages(MSG_REFRESH_CALLING);
                }
                handler.sendEmptyMessageDelayed(MSG_REFRESH_CALLING, 1000);
            }
        }
    }

    /**
     * Freezes the countdown by removing the tick but leaves countdownSeconds unchanged, and
     * detaches the listener so no call events are handled while paused. The resumed flag set here
     * lets onActivityResume() detect the return.
     */
    @Override
    public void onActivityPause() {
        LogUtil.d(TAG, "onActivityPause() enter.");
        resumed = true;
        if (handler != null) {
            handler.removeMessages(MSG_REFRESH_CALLING);
        }
        LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            LogUtil.d(TAG, "onActivityPause() removeListener.");
            lc.removeListener(coreListener);
            listenerAdded = false;
        }
        if (micButton == null) {
        }
    }

    /**
     * Reads the negotiated local parameters, not the remote offer. A null call counts as audio
     * only.
     */
    private boolean isVideoCall(LinphoneCall call) {
        if (call != null) {
            return call.getCurrentParamsCopy().getVideoEnabled();
        }
        return false;
    }

    /**
     * Binds the mic and speaker buttons from the activity layout. Both views must exist there, or
     * setOnClickListener throws. It is reached through onOutgoingInit().
     */
    private void initUI() {
        final TalkbackActivity fa = getTalkActivity();
        LogUtil.e(TAG, "initUI() enter.");

        micButton = (Button) fa.findViewById(R.id.talk_btn_micro);
        micButton.setOnClickListener(this);

        speakerButton = (Button) fa.findViewById(R.id.talk_btn_speaker);
        speakerButton.setOnClickListener(this);

        // default is set to speaker
        speakerButton.setEnabled(true);
    }

    public void showControls() {
        if (videoContainer != null && videoContainer.getVisibility() != View.VISIBLE) {
            videoContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after every dispatched call state and after enableInCallActions(). A
     * NullPointerException while reading the speaker state is caught and only logged.
     */
    private void refreshInCallActions() {
        try {
            LogUtil.d(TAG, "refreshInCallActions() come in,result=%d = " + speakerOn);
            if (speakerButton != null) {
                if (speakerOn) {
                    LogUtil.d(TAG, "refreshInCallActions() come in on");
                } else {
                    LogUtil.d(TAG, "refreshInCallActions() come in off");
                }
            }
        } catch (NullPointerException ex) {
            LogUtil.e(TAG, "Bluetooth: Audio routes menu disabled on tablets for now (4)");
        }

        if (micButton != null && micMuted) {
        }

    }

    /**
     * Ignores a missing, ended or released call. Video is shown only when the remote side has not
     * enabled low bandwidth and the audio route is not in audio-only mode. Disabled video always
     * switches to the audio layout.
     */
    private void updateVideoView(boolean isVideoEnabled) {
        LinphoneCall call = LinphoneManager.getLc().getCurrentCall();
        if (call != null && call.getState() != State.CallEnd && call.getState() != State.CallReleased) {
            if (!isVideoEnabled) {
                hideVideoView();
            } else {
                if (!call.getRemoteParams().isLowBandwidthEnabled()) {
                    if (audioRoute == null || !audioRoute.isAudioOnly()) {
                        showVideoView();
                    }
                }
            }
        }
    }

    public void showVideoContainer() {
        if (videoContainer != null) {
            videoContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops capture and switches to the audio layout, then makes the container visible. It does
     * nothing if the activity is gone.
     */
    private void hideVideoView() {
        TalkbackActivity fa = getTalkActivity();
        if (fa != null) {
            stopVideoCapture();
            showVideoContainer();
        }
    }

    /**
     * Proceeds only when the remote parameters offer video. Inside startVideoCapture the container
     * is set to GONE, and showControls() makes it visible again right after, so it ends up shown.
     */
    private void showVideoView() {
        LogUtil.d(TAG, "showVideoView() enter.");

        TalkbackActivity fa = getTalkActivity();
        if (fa != null) {
            LinphoneCall call = LinphoneManager.getLc().getCurrentCall();
            if (call != null) {
                LinphoneCallParams params = call.getRemoteParams();
                if (params.getVideoEnabled()) {
                    LinphoneManager.getInstance().addVideo();
                    LinphoneManager.getLc().getCurrentCall().enableCamera(true);
                    startVideoCapture();
                    showControls();
                } else {
                    LogUtil.d(TAG, "showVideoView() isAnswered = " + answered + " isCallPhone = " + callingPhone);
                }
            } else {
                LogUtil.e(TAG, "showVideoView() call is null.");
            }
        }
    }

    private void stopVideoCapture() {
        TalkbackActivity fa = getTalkActivity();
        if (fa != null) {
            audioRoute.stopCapture();
            talkUiHelper.showAudioLayout();
        }
    }

    private void startVideoCapture() {
        TalkbackActivity fa = getTalkActivity();
        if (null != fa) {
            if (videoContainer != null) {
                videoContainer.setVisibility(View.GONE);
            }
            audioRoute.startCapture();
            talkUiHelper.showVideoLayout();
        }
    }

    /**
     * Returns at once while a hang-up is pending. A true flag marks the hang-up pending locally
     * without contacting the backend. A false flag clears the phone-call state and asks the
     * backend to shut the call down. Both paths terminate every call in the core. Example: stop()
     * calls hangUp(false); a shutdown reply containing "200" then sets hangupPending, so later
     * calls do nothing until an error, timeout or callPhone() resets it.
     */
    private void hangUp(boolean allHangupFlag) {
        if (!hangupPending) {
            answered = false;
            pendingVideoRequest = false;
            LogUtil.d(TAG, "doHangUp() isAllHangupFlag = " + allHangupFlag);
            callConnected = false;
            if (allHangupFlag) {
                hangupPending = true;
                newCallingFlag = false;
            } else {
                if (callingPhone) {
                    callingPhone = false;
                }
                requestHangup();
            }

            LinphoneCore lc = LinphoneManager.getLc();
            if (lc != null) {
                lc.terminateAllCalls();
            }
        }
    }

    /**
     * Sends the shutdown request for currentCallId on the io scheduler and handles the result on
     * the main thread. A success body counts as accepted when it contains the substring "200";
     * anything else clears hangupPending so the next hangUp() can retry. Failures and errors are
     * logged and passed on to the base handlers.
     */
    private void requestHangup() {
        String hangupUrlStr = EnvironmentConfig.getApiHost() + "yihao01-ecommunity-api/outapi/" +
                "switchapi/app/visibletalk/call/shutdown?callId=" + currentCallId;
        LogUtil.d(TAG, "startNewHangup() hangupUrlStr = " + hangupUrlStr);
        ApiClient.getInstance().request(hangupUrlStr)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseActionVisitor(getTalkActivity()) {

                    @Override
                    public void onCompletedCall(Object o) {
                        handleCompleted((String) o);
                    }

                    @Override
                    public void onFailedCall(Object o) {
                        handleFailure((String) o);
                    }

                    @Override
                    public void onSuccessedCall(Object o) {
                        handleSuccess((String) o);
                    }

                    public void handleSuccess(String response) {
                        LogUtil.d(TAG, "startNewHangup() response = " + response);
                        if (response.contains("200")) {
                            LogUtil.d(TAG, "startNewHangup() response OK.");
                            hangupPending = true;
                            newCallingFlag = false;
                        } else {
                            LogUtil.d(TAG, "startNewHangup() response FAILED.");
                            hangupPending = false;
                        }
                    }

                    public void handleFailure(String response) {
                        LogUtil.e(TAG, "startNewHangup() onFailedCall, response = " + response);
                        super.onFailedCall(response);
                    }

                    public void handleCompleted(String response) {
                        LogUtil.d(TAG, "startNewHangup() onCompletedCall, response = " + response);
                        super.onCompletedCall(response);
                    }
                }, new ApiErrorHandler(getTalkActivity()) {

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "startNewHangup() onError.");
                        super.onError(e);
                    }
                });
    }

    /**
     * Re-enables the mic and speaker buttons if initUI() has bound them, then refreshes their
     * state.
     */
    private void enableInCallActions() {
        LogUtil.d(TAG, "enableAndRefreshInCallActions() enter.");
        LinphoneCall curCall = LinphoneManager.getLc().getCurrentCall();
        if (curCall != null) {
            if (LinphonePreferences.instance().isVideoEnabled()) {
                if (!curCall.mediaInProgress()) {
                }
            }
        }
        if (micButton != null) {
            micButton.setEnabled(true);
        }
        if (speakerButton != null) {
            speakerButton.setEnabled(true);
        }
        refreshInCallActions();
    }

    /**
     * Cancels the pending decision timer first, even when no call exists. Accepting turns on video
     * in both the call parameters and the core before showing the video view; declining does the
     * reverse. The activity's switching flag mirrors the choice. An exception from the core's
     * accept is only logged.
     */
    public void acceptCallUpdate(boolean accept) {
        LogUtil.d(TAG, "acceptCallUpdate() enter.");

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        LinphoneCall call = LinphoneManager.getLc().getCurrentCall();
        if (call == null) {
            LogUtil.e(TAG, "acceptCallUpdate() call is null.");
            return;
        }

        LinphoneCallParams params = call.getCurrentParamsCopy();
        if (accept) {
            getTalkActivity().setSwitching(true);
            params.setVideoEnabled(true);

            LinphoneManager.getLc().enableVideo(true, true);
            updateVideoView(true);
        } else {
            getTalkActivity().setSwitching(false);
            params.setVideoEnabled(false);

            LinphoneManager.getLc().enableVideo(false, false);
            updateVideoView(false);
        }
        try {
            LinphoneManager.getLc().acceptCallUpdate(call, params);
        } catch (Exception e) {
            LogUtil.e(TAG, "acceptCallUpdate() Exception occured.");
        }
    }

    /**
     * Opens at most one confirmation dialog at a time. Confirm accepts the video update and cancel
     * declines it. Dismissing only logs, so the 30-second timer then declines on its own.
     */
    private void showAcceptCallUpdateDialog() {
        LogUtil.d(TAG, "showAcceptCallUpdateDialog() enter.");
        final TalkbackActivity fa = getTalkActivity();
        if (fa != null) {
            fa.getSupportFragmentManager();
            if (acceptUpdateDialog == null || !acceptUpdateDialog.isShowing()) {
                acceptUpdateDialog = (NoticeDialog) NoticeDialog.create(getTalkActivity(), 2, R.string.notice_warm, new BaseDialog.DialogCallback() {

                    @Override
                    public void onConfirm(Dialog dialog) {
                        LogUtil.d(TAG, "showAcceptCallUpdateDialog() onSure.");
                        acceptCallUpdate(true);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        LogUtil.d(TAG, "showAcceptCallUpdateDialog() onCancel.");
                        acceptCallUpdate(false);
                    }

                    @Override
                    public void onDismiss(Dialog dialog) {
                        LogUtil.d(TAG, "showAcceptCallUpdateDialog() onDismiss.");
                    }
                });
                acceptUpdateDialog.setMessage(R.string.talkback_accept_call_update_to_video_warm).setConfirmText(R.string.sure).setCancelText(R.string.cancel).show();
            }
        }
    }

    private void onIdle(LinphoneCore lc, LinphoneCall call, State state, String message) {

    }

    /**
     * Screens calls before accepting them. With a display name, it must equal currentCallId, must
     * come from openDoorAccount once the open-door flag is set, and no call may be connected
     * already. Without a display name, the user name must be a phone number. Any failed rule
     * declines the call as busy. Example: display name "abc" with currentCallId "xyz" is declined
     * at the first check.
     */
    private void onIncomingReceived(LinphoneCore lc, LinphoneCall call, State state, String message) {
        String displayNameStr = call.getRemoteAddress().getDisplayName();
        String userNameStr = call.getRemoteAddress().getUserName();
        LogUtil.d(TAG, "onIncomingReceived() displayNameStr = " + displayNameStr + ", userNameStr = " + userNameStr
                + ", mNewOpenDoorFlag = " + newOpenDoorFlag + ", mCurOpenDoorAccout = " + openDoorAccount + ", isCallConnect = " + callConnected);
        if (displayNameStr != null) {
            if (!displayNameStr.equals(currentCallId)) {
                LogUtil.d(TAG, "onIncomingReceived() declineCall 111");
                lc.declineCall(call, Reason.Busy);
                return;
            } else {
                if (newOpenDoorFlag && openDoorAccount != null && !openDoorAccount.equals(userNameStr)) {
                    LogUtil.d(TAG, "onIncomingReceived() declineCall 222");
                    lc.declineCall(call, Reason.Busy);
                    return;
                }

                if (callConnected) {
                    LogUtil.d(TAG, "onIncomingReceived() declineCall 333");
                    lc.declineCall(call, Reason.Busy);
                    return;
                }
            }
        } else {
            LogUtil.d(TAG, "onIncomingReceived() displayNameStr is empty.");
            if (!PhoneChecker.isPhoneNumber(userNameStr)) {
                LogUtil.d(TAG, "onIncomingReceived() declineCall 444");
                lc.declineCall(call, Reason.Busy);
                return;
            }
        }

        // Only one call ringing at a time is allowed
        if (lc.getCallsNb() == 1) {
            LogUtil.d(TAG, "onIncomingReceived() IncomingReceived.");
            LinphoneCall incomingCall = null;

            LinphoneCore tempLc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
            if (tempLc != null) {
                // Searches the core's calls for the one in IncomingReceived instead of trusting
                // the callback argument. If none is found, nothing is accepted.
                for (LinphoneCall call1 : LinphoneUtils.getLinphoneCalls(LinphoneManager.getLc())) {
                    if (State.IncomingReceived == call1.getState()) {
                        incomingCall = call1;
                        break;
                    }
                }
            }

            if (incomingCall == null) {
                LogUtil.e(TAG, "onIncomingReceived() Couldn't find incoming call.");
                return;
            }

            // Parameters are derived from the current call and forced to include video before
            // accepting.
            LinphoneCallParams params = LinphoneManager.getLc().createCallParams(LinphoneManager.getLc().getCurrentCall());
            // accept incoming call with video enable
            params.setVideoEnabled(true);
            LogUtil.d(TAG, "onIncomingReceived() acceptCallWithParams.");
            LinphoneManager.getInstance().acceptCallWithParams(incomingCall, params);
        } else {
            LogUtil.e(TAG, "onIncomingReceived() lc.getCallsNb() != 1.");
        }
    }

    /**
     * Forces the speaker on and binds the buttons when an outgoing call begins. In-call actions
     * are enabled only if the first call is already established.
     */
    private void onOutgoingInit(LinphoneCore lc, LinphoneCall call, State state, String message) {
        LogUtil.d(TAG, "onOutgoingInit() enter.");
        speakerOn = true;
        LinphoneManager.getLc().enableSpeaker(speakerOn);
        initUI();
        if (LinphoneManager.getLc().getCallsNb() > 0
                && LinphoneUtils.isCallEstablished(LinphoneManager.getLc().getCalls()[0])) {
            enableInCallActions();
        }

        if (isVideoCall(LinphoneManager.getLc().getCurrentCall())) {

            speakerOn = true;
        }
    }

    private void onOutgoingProgress(LinphoneCore lc, LinphoneCall call, State state, String message) {

    }

    private void onOutgoingRinging(LinphoneCore lc, LinphoneCall call, State state, String message) {

    }

    private void onOutgoingEarlyMedia(LinphoneCore lc, LinphoneCall call, State state, String message) {

    }

    /**
     * Removes the countdown tick and the phone timeout so neither fires after an answer, then
     * notifies the state callback. Reached from the '0' tone and from onConnected().
     */
    private void onAnswer() {
        LogUtil.d(TAG, "onAnswer() enter.");
        if (handler.hasMessages(MSG_REFRESH_CALLING)) {
            handler.removeMessages(MSG_REFRESH_CALLING);
        }
        if (handler.hasMessages(MSG_CALL_TIMEOUT)) {
            handler.removeMessages(MSG_CALL_TIMEOUT);
        }
        if (stateCallback != null) {
            stateCallback.notifyState(7, 3, null);
        }
    }

    /**
     * Requires a stored device, since its id and auth code are read without a null check. The
     * cached grant expires 600000 ms, or 10 minutes, after now. Steps run in order: cache, notify
     * the callback, broadcast the grant, set authed, enable the door, then report a record that
     * carries whatever imageUrl is known so far.
     */
    private void onAuthed() {
        LogUtil.d(TAG, "onAuthed() enter.");

        // 1 缓存权限
        TallenoDevice device = AppDataStore.getDevice();
        Auth auth = new Auth();
        auth.setDeviceId(device.getDeviceId());
        auth.setExpireTime(System.currentTimeMillis() + 600000L);
        auth.setAuthCode(device.getAuthCode());
        AppDataStore.saveAuth(auth);

        // 2 通知业务处理层授权
        if (stateCallback != null) {
            stateCallback.notifyState(10, 5, null);
        }

        // 3 通知其它界面社区信息变更
        Intent intent = new Intent("com.torsano.visitor.auth.chg_01_community");
        intent.putExtra("extra_auth_obj", auth);
        BroadcastUtils.send(intent);

        authed = true;

        // 4 开启开门功能
        AccessControlManager.getInstance(getTalkActivity())
                .enableOpenDoor(AppDataStore.getDevice(), AppDataStore.getAccessConfig());

        reportOpenRecord(null, authed, imageUrl);
    }

    /**
     * Needs a stored device, or nothing is reported. When no record is passed, one is built from
     * stored data, using the client name as device id and the owner name, or an empty string, as
     * telephone. The room code must be non-null, and every underscore is stripped from it. For
     * example "12_03" becomes "1203". The upload result is only logged.
     */
    private void reportOpenRecord(VoipRoomVisitor room, boolean authed, String imageUrl) {
        LogUtil.d(TAG, "reportOpenRecord() enter, imgUrl = " + imageUrl);
        TallenoDevice device = AppDataStore.getDevice();
        if (device != null) {
            if (room == null) {
                ClientInfo info = AppDataStore.getClientInfo(device.getUnitId());
                OwnerInfo ownerInfo = AppDataStore.getOwnerInfo();
                if (info == null) {
                    info = new ClientInfo();
                    info.setName(AppDataStore.getClientName());
                }
                room = new VoipRoomVisitor();
                room.setUnitId(device.getUnitId());
                room.setDeviceId(info.getName());
                room.setDoorCode(device.getDoorCode() + "");
                room.setIsOpen(authed ? "1" : "0");
                room.setOsType("1");
                room.setRoomCode(RoomCodeUtils.getRoomCode(device));
                room.setTelephone(ownerInfo == null ? "" : ownerInfo.getName());
            }
            room.setImage(imageUrl == null ? "" : imageUrl);
            room.setRoomCode(room.getRoomCode().replaceAll("_", ""));
            VisitorRecordApi.uploadRecord(App.getContext(), room, new VisitorRecordApi.RecordUploadCallback() {

                @Override
                public void onResult(int code, String message) {
                    LogUtil.d("uploadRecord code = " + code);
                }
            });
        }
    }

    /**
     * This function will be called from main thread.
     */
    private void onConnected(LinphoneCore lc, LinphoneCall call, State state, String message) {
        // Runs on the main thread via the handler. It sends the one-time connect notice with the
        // caller's user name, marks the call connected and answered, unmutes the mic, turns the
        // speaker on, and then stops the countdown through onAnswer().
        LogUtil.d(TAG, "onConnected() enter, message = " + message);
        notifyCallConnect(call.getRemoteAddress().getUserName());
        callConnected = true;
        answered = true;
        lc.muteMic(false);
        lc.enableSpeaker(true);
        onAnswer();
    }

    /**
     * Matches the video view to the negotiated parameters, forces the speaker on, records the mic
     * mute state from the core and re-enables the in-call buttons.
     */
    private void onStreamsRunning(LinphoneCore lc, LinphoneCall call, State state, String message) {
        LogUtil.d(TAG, "onStreamsRunning() enter, message = " + message);

        updateVideoView(isVideoCall(call));
        if (LinphonePreferences.instance().isVideoEnabled() && !call.mediaInProgress()) {
        }
        // force routing to speaker in video mode
        speakerOn = true;
        LinphoneManager.getLc().enableSpeaker(speakerOn);

        micMuted = LinphoneManager.getLc().isMicMuted();
        enableInCallActions();

        LogUtil.e(TAG, "call phone StreamsRunning showVideoFragment out");
    }

    /**
     * The video view returns only if video is enabled both in preferences and in the resumed
     * call's current parameters.
     */
    private void onResuming(LinphoneCore lc, LinphoneCall call, State state, String message) {
        if (LinphonePreferences.instance().isVideoEnabled() && call.getCurrentParamsCopy().getVideoEnabled()) {
            showVideoView();
        }
    }

    /**
     * Pausing, Paused and PausedByRemote all terminate the call at once, so a call is never left
     * on hold.
     */
    private void onPausing(LinphoneCore lc, LinphoneCall call, State state, String message) {
        LinphoneManager.getLc().terminateCall(call);
    }

    private void onPaused(LinphoneCore lc, LinphoneCall call, State state, String message) {
        LinphoneManager.getLc().terminateCall(call);
    }

    private void onPausedByRemote(LinphoneCore lc, LinphoneCall call, State state, String message) {
        LinphoneManager.getLc().terminateCall(call);
    }

    private void onRefered(LinphoneCore lc, LinphoneCall call, State state, String message) {

    }

    /**
     * Clearing hangupPending lets the next hangUp() proceed after a failed call. The message text
     * only selects which log line is written.
     */
    private void onCallError(LinphoneCore lc, LinphoneCall call, State state, String message) {
        hangupPending = false;
        if (message != null && message.equals("Call declined.")) {
            LogUtil.e(TAG, "onError Call declined.");
        } else if (message != null && message.equals("Not Found")) {
            LogUtil.e(TAG, "onError Not Found.");
        } else if (message != null && message.equals("Unsupported media type")) {
            LogUtil.e(TAG, "onError Unsupported media type.");
        } else if (message != null && message.equals("Busy here")) {
            LogUtil.e(TAG, "onError Busy here.");
        } else if (message != null && state == State.Error) {
            LogUtil.e(TAG, "onError State.Error.");
        }
    }

    private void onCallEnd(LinphoneCore lc, LinphoneCall call, State state, String message) {

    }

    /**
     * Declines every update at once when video is disabled in preferences. A dialog and a
     * 30-second timer start only when the remote side adds video that is not yet local, automatic
     * acceptance is off and no conference is active. Other updates get no action here.
     */
    private void onCallUpdatedByRemote(LinphoneCore lc, LinphoneCall call, State state, String message) {
        if (!LinphonePreferences.instance().isVideoEnabled()) {
            acceptCallUpdate(false);
            return;
        }

        final boolean remoteVideo = call.getRemoteParams().getVideoEnabled();
        boolean localVideo = call.getCurrentParamsCopy().getVideoEnabled();
        boolean autoAcceptCameraPolicy = LinphonePreferences.instance().shouldAutomaticallyAcceptVideoRequests();

        if (remoteVideo && !localVideo
                && !autoAcceptCameraPolicy && !LinphoneManager.getLc().isInConference()) {
            LogUtil.e(TAG, "onCallUpdatedByRemote() come in 10002.");
            showAcceptCallUpdateDialog();
            timeoutTimer = new CountDownTimer(30000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // The timer can fire after the state is gone, so the isActive() check keeps a
                    // stale timer from declining.
                    if (isActive()) {
                        acceptCallUpdate(false);
                    }
                }
            };

            timeoutTimer.start();
        }
    }

    private void onCallEarlyUpdatedByRemote(LinphoneCore lc, LinphoneCall call, State state, String message) {

    }

    private void onCallEarlyUpdating(LinphoneCore lc, LinphoneCall call, State state, String message) {

    }

    private void onCallIncomingEarlyMedia(LinphoneCore lc, LinphoneCall call, State state, String message) {

    }

    private void onCallUpdating(LinphoneCore lc, LinphoneCall call, State state, String message) {

    }

    private void onCallReleased(LinphoneCore lc, LinphoneCall call, State state, String message) {

    }

    /**
     * Called whenever the core reports zero calls, whatever the state. Only CallReleased does
     * work: it resets the connect flags, sends the finish notice, clears newCallingFlag and ends
     * the talk. Nothing happens once stop() has run.
     */
    private void onNoCalls(LinphoneCore lc, LinphoneCall call, State state, String message) {
        if (!stopped) {
            if (state == State.CallEnd) {
                LogUtil.d(TAG, "onNbEqual0() State.CallEnd.");
            }

            if (state == State.CallReleased) {
                LogUtil.d(TAG, "onNbEqual0() State.CallReleased.");
                callConnected = false;
                notifyConnectFlag = false;
                notifyCallFinish();
                newCallingFlag = false;
                getTalkActivity().finishTalk();
            }
        }
    }

    private void onRegistrationNone(LinphoneCore lc, LinphoneProxyConfig proxy, RegistrationState state,
                                    String smessage) {

    }

    private void onRegistrationProgress(LinphoneCore lc, LinphoneProxyConfig proxy, RegistrationState state,
                                        String smessage) {

    }

    private void onRegistrationOk(LinphoneCore lc, LinphoneProxyConfig proxy, RegistrationState state, String smessage) {

    }

    private void onRegistrationCleared(LinphoneCore lc, LinphoneProxyConfig proxy, RegistrationState state,
                                       String smessage) {

    }

    /**
     * After a failed registration, the auth info stored for this proxy's identity, realm and
     * domain is removed, so the core no longer holds those credentials.
     */
    private void onRegistrationFailed(LinphoneCore lc, LinphoneProxyConfig proxy, RegistrationState state,
                                      String smessage) {
        if (lc != null) {
            LinphoneAuthInfo authInfo = lc.findAuthInfo(proxy.getIdentity(), proxy.getRealm(), proxy.getDomain());
            if (authInfo != null) {
                lc.removeAuthInfo(authInfo);
            }
        }
    }

    /**
     * Uploads only when a capture was flagged and the path names an existing, non-empty regular
     * file. The record is filled from current fields before the upload, so its open flag reflects
     * authed at this moment. On success the URL is the domain, or an empty string, plus the first
     * returned path; for example domain "D" and path "p.jpg" give "Dp.jpg". The local file is
     * deleted on success and on failure.
     */
    private void uploadCaptureImg(final String path) {
        LogUtil.d(TAG, "uploadCaptureImg() path = " + path + ", captureStatusCode = " + captureStatus);
        if (captureStatus != 0 && !TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && !file.isDirectory() && file.length() >= 1) {
                ImageUploader uploader = new ImageUploader(App.getContext());
                TallenoDevice device = AppDataStore.getDevice();
                final VoipRoomVisitor visitor = new VoipRoomVisitor();
                visitor.setUnitId(device.getUnitId());
                visitor.setDeviceId(clientInfo.getName());
                visitor.setDoorCode(device.getDoorCode() + "");
                visitor.setIsOpen(authed ? "1" : "0");
                visitor.setOsType("1");
                visitor.setRoomCode(RoomCodeUtils.getRoomCode(device));
                visitor.setTelephone(phoneNumber);
                visitor.setImage(imageUrl == null ? "" : imageUrl);
                final VoipRoom voipRoom = new VoipRoom();
                voipRoom.setRoom(roomName);
                final boolean isOpen = authed;
                uploader.upload("common", file, "");
                uploader.setCallback(new ImageUploader.UploadCallback() {

                    @Override
                    public void onSuccess(List<String> pathList, String domain) {
                        LogUtil.d(TAG, "uploadCaptureImg() onSuccessedcallBack domain = " + domain);

                        if (pathList != null && pathList.size() > 0) {
                            String httpImg;
                            if (TextUtils.isEmpty(domain)) {
                                domain = "";
                            }
                            httpImg = domain + pathList.get(0);
                            // The record is reported with the new URL, and imageUrl is updated so
                            // a later onAuthed() report also carries the snapshot.
                            reportOpenRecord(visitor, isOpen, httpImg);
                            try {
                                imageUrl = httpImg;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (path != null) {
                            LogUtil.d(TAG, "uploadCaptureImg() setPicCallback onSuccessedcallBack path = " + path);
                            File file = new File(path);
                            if (file.exists()) {
                                LogUtil.d(TAG, "uploadCaptureImg() setPicCallback onSuccessedcallBack delete file");
                                file.delete();
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (path != null) {
                            LogUtil.d(TAG, "uploadCaptureImg() setPicCallback onFailedcallBack path = " + path);
                            File file = new File(path);
                            if (file.exists()) {
                                LogUtil.d(TAG, "uploadCaptureImg() setPicCallback onFailedcallBack delete file");
                                file.delete();
                            }
                        }
                    }
                });
            }
        }
    }

    public void onStopCamera() {

    }

    /**
     * Shows the switch-to-voice prompt only for a non-voice-only activity that is not dialing a
     * phone, has a pending video request, has been answered and has no prompt already showing.
     * Confirming drops video from the current call through a call update if video is on, then
     * refreshes the view. Cancel and dismiss change nothing.
     */
    public void showLowNetDialog() {
        if (getTalkActivity() != null && !getTalkActivity().isVoiceOnly() && !callingPhone && pendingVideoRequest && answered &&
                (lowNetDialog == null || !lowNetDialog.isShowing())) {
            lowNetDialog = (NoticeDialog) NoticeDialog.create(getTalkActivity(), 2, R.string.notice_warm, new BaseDialog.DialogCallback() {

                @Override
                public void onConfirm(Dialog dialog) {
                    getTalkActivity().setSwitching(true);
                    LinphoneCall currentCall = LinphoneManager.getLc().getCurrentCall();
                    if (currentCall != null) {
                        LinphoneCallParams params = currentCall.getCurrentParamsCopy();
                        if (params.getVideoEnabled()) {
                            params.setVideoEnabled(false);
                            LinphoneManager.getLc().updateCall(currentCall, params);
                        }
                        updateVideoView(isVideoCall(currentCall));
                    }
                }

                @Override
                public void onCancel(Dialog dialog) {
                    // do nothing
                }

                @Override
                public void onDismiss(Dialog dialog) {
                    // do nothing
                }
            });
            lowNetDialog.setMessage(R.string.talkback_low_net_changetovoice).setConfirmText(R.string.sure).setCancelText(R.string.cancel).show();
        }
    }

    /**
     * Reports the end of the call with the image location, the call id and the call account. The
     * result is only logged. The substring checks run in order, so a body containing "200" counts
     * as success even if it also contains "440".
     */
    private void notifyCallFinish() {
        LogUtil.d(TAG, "NotifyServiceCallFinish() enter displayName = " + callAccount);
        String noticeUrlStr = EnvironmentConfig.getApiHost() + "yihao01-ecommunity-api/outapi/" +
                "switchapi/app/visibletalk/call/finish?imageUrl=" + TalkbackHelper.getImageHost(getTalkActivity())
                + TalkbackHelper.getImagePath(getTalkActivity()) + "&callId=" + currentCallId + "&callAccount=" + callAccount;
        LogUtil.d(TAG, "NotifyServiceCallFinish() noticeUrlStr = " + noticeUrlStr);
        ApiClient.getInstance().request(noticeUrlStr)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseActionVisitor(getTalkActivity()) {

                    @Override
                    public void onCompletedCall(Object o) {
                        handleCompleted((String) o);
                    }

                    @Override
                    public void onFailedCall(Object o) {
                        handleFailure((String) o);
                    }

                    @Override
                    public void onSuccessedCall(Object o) {
                        handleSuccess((String) o);
                    }

                    public void handleSuccess(String response) {
                        LogUtil.d(TAG, "NotifyServiceCallFinish(), response = " + response);
                        if (response != null) {
                            if (response.contains("200")) {
                                LogUtil.d(TAG, "NotifyServiceCallFinish() notice success");
                            } else if (response.contains("440")) {
                                LogUtil.d(TAG, "NotifyServiceCallFinish() notice callid is not exist");
                            } else {
                                LogUtil.d(TAG, "NotifyServiceCallFinish() notice fail");
                            }
                        }
                    }

                    public void handleFailure(String response) {
                        LogUtil.e(TAG, "NotifyServiceCallFinish() onFailedCall, response = " + response);
                        super.onFailedCall(response);
                    }

                    public void handleCompleted(String response) {
                        LogUtil.d(TAG, "NotifyServiceCallFinish() onCompletedCall, response = " + response);
                        super.onCompletedCall(response);
                    }
                }, new ApiErrorHandler(getTalkActivity()) {

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "NotifyServiceCallFinish() onError.");
                        super.onError(e);
                    }
                });
    }

    /**
     * The flag is set before the request is sent, so a failed notice is not retried for this call.
     * In the reply, "200" means success and "432" an unknown call id. Either way the result is
     * only logged.
     */
    private void notifyCallConnect(String account) {
        LogUtil.d(TAG, "NotifyServiceConnect() in mAccount = " + account + ", mNotifyServiceConnectFlag = " + notifyConnectFlag);
        if (!notifyConnectFlag) {
            notifyConnectFlag = true;
            String noticeUrlStr = EnvironmentConfig.getApiHost() + "yihao01-ecommunity-api/outapi/" +
                    "switchapi/app/visibletalk/call/notice?imageUrl=" + TalkbackHelper.getImageHost(getTalkActivity())
                    + TalkbackHelper.getImagePath(getTalkActivity()) + "&callId=" + currentCallId + "&telephone=" + account;
            LogUtil.d(TAG, "NotifyServiceConnect() noticeUrlStr = " + noticeUrlStr);
            ApiClient.getInstance().request(noticeUrlStr)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseActionVisitor(getTalkActivity()) {

                        @Override
                        public void onCompletedCall(Object o) {
                            handleCompleted((String) o);
                        }

                        @Override
                        public void onFailedCall(Object o) {
                            handleFailure((String) o);
                        }

                        @Override
                        public void onSuccessedCall(Object o) {
                            handleSuccess((String) o);
                        }

                        public void handleSuccess(String response) {
                            LogUtil.d(TAG, "NotifyServiceConnect() response = " + response);
                            if (response != null) {
                                if (response.contains("200")) {
                                    LogUtil.d(TAG, "NotifyServiceConnect() notice success.");
                                } else if (response.contains("432")) {
                                    LogUtil.d(TAG, "NotifyServiceConnect() notice callid is not exist.");

                                } else {
                                    LogUtil.d(TAG, "NotifyServiceConnect() notice failed.");
                                }
                            }
                        }

                        public void handleFailure(String response) {
                            LogUtil.e(TAG, "NotifyServiceConnect() onFailedCall, response = " + response);
                            super.onFailedCall(response);
                        }

                        public void handleCompleted(String response) {
                            LogUtil.d(TAG, "NotifyServiceConnect() onCompletedCall, response = " + response);
                            super.onCompletedCall(response);
                        }
                    }, new ApiErrorHandler(getTalkActivity()) {

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e(TAG, "NotifyServiceConnect() onError.");
                            super.onError(e);
                        }
                    });
        }
    }

    /**
     * Redirects an unanswered call to a phone number. An empty or "NULL" number ends the talk with
     * a no-answer toast, and "403 Forbidden" hangs up. Any other number is normalized, dialed
     * through the first account, and armed with a 30-second countdown and a 50-second timeout. The
     * mic is muted and the speaker is on while it rings.
     */
    private void callPhone(final String curPhone) {
        LogUtil.d(TAG, "callphone() phoneNum = " + curPhone);

        if (!TextUtils.isEmpty(curPhone) && !"NULL".equals(curPhone)) {
            phoneNumber = curPhone;
            if ("403 Forbidden".equals(phoneNumber)) {
                hangupPending = false;
                hangUp(false);
            } else {
                // Every "w" in the number becomes "1", not only the leading one. Example: "w123"
                // becomes "1123", and the prefix rule below turns it into "001123".
                if (phoneNumber.startsWith("w")) {
                    phoneNumber = phoneNumber.replace("w", "1");
                }
                // Numbers without a leading zero get "00" in front, and those with one get a
                // single extra "0". Example: "5551234" becomes "005551234", and "0551234" becomes
                // "00551234".
                if (!phoneNumber.startsWith("0")) {
                    phoneNumber = "00" + phoneNumber;
                } else {
                    phoneNumber = "0" + phoneNumber;
                }
                LogUtil.d(TAG, "callphone() curPhone = " + phoneNumber);
                if (LinphonePreferences.instance() != null && LinphonePreferences.instance().getAccountCount() > 0) {
                    LinphonePreferences.instance().setDefaultAccount(0);
                }
                LinphoneManager.getInstance().newOutgoingCallPhone(phoneNumber, phoneNumber);
                countdownSeconds = 30;
                callingPhone = true;

                hangupPending = false;
                getTalkActivity().showToast(R.string.visalintercom_change_to_phone);
                // Any earlier timeout and tick are removed before rescheduling, so only one of
                // each is pending.
                if (handler.hasMessages(MSG_CALL_TIMEOUT)) {
                    handler.removeMessages(MSG_CALL_TIMEOUT);
                }

                handler.sendEmptyMessageDelayed(MSG_CALL_TIMEOUT, 50000);
                displayName = callAccount;
                if (handler.hasMessages(MSG_REFRESH_CALLING)) {
                    handler.removeMessages(MSG_REFRESH_CALLING);
                }
                handler.sendEmptyMessageDelayed(MSG_REFRESH_CALLING, 1000);

                LinphoneManager.getLc().muteMic(true);
                LinphoneManager.getLc().enableSpeaker(true);

                hangupPending = false;
            }
        } else {
            getTalkActivity().showToast(R.string.visalintercom_no_answer);
            getTalkActivity().finishTalk();
        }
    }

    /**
     * After this, the next countdown expiry hangs up and reports a timeout instead of dialing a
     * phone. The countdown restarts at defaultCountdown, which is 30.
     */
    @Override
    public void isCalling() {
        LogUtil.d(TAG, "isCalling() enter.");
        newCallingFlag = true;
        countdownSeconds = defaultCountdown;
    }

    /**
     * Ending the talk goes through runOnUiThread, so this can be called from any thread.
     */
    @Override
    public void isAllHangup() {
        LogUtil.d(TAG, "isAllHangup() enter.");
        if (getTalkActivity() != null) {
            getTalkActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    getTalkActivity().finishTalk();
                }
            });
        }
    }

    /**
     * Ignores events with an empty id or account, and events whose id differs from currentCallId.
     * A match records the account and flag, then posts MSG_OPEN_DOOR so the connect notice and
     * authorization run on the main thread.
     */
    @Override
    public void isOpenDoor(String callId, String callAccount) {
        if (TextUtils.isEmpty(callId)) {
            LogUtil.e(TAG, "isOpenDoor() callId is null.");
            return;
        }

        if (TextUtils.isEmpty(callAccount)) {
            LogUtil.e(TAG, "isOpenDoor() callAccount is null.");
            return;
        }
        LogUtil.d(TAG, "isOpenDoor(), callId = " + callId + ", callAccount = " + callAccount
                + ", mCurCallId = " + currentCallId);
        if (callId.equals(currentCallId)) {
            openDoorAccount = callAccount;
            newOpenDoorFlag = true;
            handler.sendEmptyMessage(MSG_OPEN_DOOR);
        }
    }

    /**
     * Posts every state change to the main-thread handler and drops it if the owner, state or
     * activity is gone. When the core has no calls left, onNoCalls() handles the event whatever
     * the state. Otherwise the state picks one handler, and the in-call buttons are refreshed
     * afterwards.
     */
    private void onCallState(final LinphoneCore lc, final LinphoneCall call, final State state, final String message) {
        handler.post(new WeakRunnable<CallingState>(this) {
            @Override
            public void execute() {
                LogUtil.d(TAG, "doNewCallStateOnUiThread() stata = " + state.toString() + ", message = " + message);
                // Fragment已死情况
                if (getOwner() == null || state == null || !isOwnerValid() || getTalkActivity() == null) {
                    return;
                }

                // stop call if call ended
                if (LinphoneManager.getLc().getCallsNb() == 0) {
                    onNoCalls(lc, call, state, message);
                } else {
                    if (state == State.Idle) {
                        onIdle(lc, call, state, message);
                    } else if (state == State.IncomingReceived) {
                        onIncomingReceived(lc, call, state, message);
                    } else if (state == State.OutgoingInit) {
                        onOutgoingInit(lc, call, state, message);
                    } else if (state == State.OutgoingProgress) {
                        onOutgoingProgress(lc, call, state, message);
                    } else if (state == State.OutgoingRinging) {
                        onOutgoingRinging(lc, call, state, message);
                    } else if (state == State.OutgoingEarlyMedia) {
                        onOutgoingEarlyMedia(lc, call, state, message);
                    } else if (state == State.Connected) {
                        onConnected(lc, call, state, message);
                    } else if (state == State.StreamsRunning) {
                        onStreamsRunning(lc, call, state, message);
                    } else if (state == State.Pausing) {
                        onPausing(lc, call, state, message);
                    } else if (state == State.Paused) {
                        onPaused(lc, call, state, message);
                    } else if (state == State.Resuming) {
                        onResuming(lc, call, state, message);
                    } else if (state == State.Refered) {
                        onRefered(lc, call, state, message);
                    } else if (state == State.Error) {
                        onCallError(lc, call, state, message);
                    } else if (state == State.CallEnd) {
                        onCallEnd(lc, call, state, message);
                    } else if (state == State.PausedByRemote) {
                        onPausedByRemote(lc, call, state, message);
                    } else if (state == State.CallUpdatedByRemote) {
                        onCallUpdatedByRemote(lc, call, state, message);
                    } else if (state == State.CallIncomingEarlyMedia) {
                        onCallIncomingEarlyMedia(lc, call, state, message);
                    } else if (state == State.CallUpdating) {
                        onCallUpdating(lc, call, state, message);
                    } else if (state == LinphoneCall.State.CallReleased) {
                        onCallReleased(lc, call, state, message);
                    } else if (state == State.CallEarlyUpdatedByRemote) {
                        onCallEarlyUpdatedByRemote(lc, call, state, message);
                    } else if (state == State.CallEarlyUpdating) {
                        onCallEarlyUpdating(lc, call, state, message);
                    }
                    refreshInCallActions();
                }
            }
        });
    }
}

/*
 * Drives the outgoing leg of a visitor intercom call. It registers a SIP account, then dials the
 * owner's in-room device or SIP number. A one-second tick redials, and the call can fall back to
 * the owner's phone. DTMF keys from the answering side can answer, open the door or offer a switch
 * to audio. Linphone call events reach WeakListener, which posts them through timerHandler to the
 * main looper; dispatchCallState routes them to per-state handlers, and onCallsFinished takes over
 * once no call remains. The counters callCount, retryLeft and countdown and flags such as calling,
 * callingPhone, hasCallPad, isCallTimeOut and hangingUp are shared by the tick, hangUp, callAgain,
 * fallbackToPhone and the release path, and decide whether a release is a redial step, a transfer
 * to phone or the end; onResume must arm the tick before any redial, and stop ends everything.
 */
package com.torsano.visitor.ui.component.talk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talleno.talkback.service.TalkBackService;
import com.torsano.accesscontrol.AccessControlManager;
import com.torsano.accesscontrol.model.TallenoDevice;
import com.torsano.lib.util.LogUtil;
import com.torsano.visitor.R;
import com.torsano.oeshop.App;
import com.torsano.visitor.base.BaseDialog;
import com.torsano.visitor.base.WeakHandler;
import com.torsano.visitor.model.bean.Auth;
import com.torsano.visitor.model.bean.ClientInfo;
import com.torsano.visitor.model.bean.LinphoneServerInfo;
import com.torsano.visitor.model.bean.OwnerInfo;
import com.torsano.visitor.model.bean.VoipRoom;
import com.torsano.visitor.model.bean.VoipRoomVisitor;
import com.torsano.visitor.model.api.record.VisitorRecordApi;
import com.torsano.visitor.model.store.AppDataStore;
import com.torsano.visitor.ui.widget.NoticeDialog;
import com.torsano.visitor.util.ImageUploader;
import com.torsano.visitor.util.BroadcastUtils;
import com.torsano.visitor.util.RoomCodeUtils;
import com.torsano.visitor.util.ref.WeakRunnable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferences;
import org.linphone.LinphoneUtils;
import org.linphone.core.LinphoneAuthInfo;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;
import org.linphone.core.LinphoneProxyConfig;
import org.linphone.mediastream.Log;

/**
 * Call panel for the ringing and in-call stage; stateType 2 marks it as the source in presenter
 * notifications, and createCallPanel names TalkbackFragment as the panel that follows it.
 */
public class InCallFragment extends BaseCallFragment implements View.OnClickListener {

    private boolean speakerOn = true;

    private boolean micMuted = false;
    /**
     * Set by onError when the far side answers "Busy here"; while true, hangUp skips its early
     * return for a redial in progress, and the release path clears it again.
     */
    private boolean callBusy;
    /**
     * True from onResume, callAgain or transferToCallPhone until onConnected clears it; the tick
     * only redials, and fallbackToPhone only acts, while it is set.
     */
    private volatile boolean calling = false;
    /**
     * Attempt counter whose meaning depends on range: 1 to 4 is the redial window in which hangUp
     * and CallReleased keep the call state, 3 to 9 is the window in which fallbackToPhone acts, 9
     * is written by the tick when redialing no longer applies, and 255 moves it outside both
     * windows before a final hang-up.
     */
    private volatile int callCount = 0;
    public boolean callingPhone = false;
    /**
     * True when the owner has an in-room device number; it selects callInRoomDevice over callRoom,
     * and after a timeout it lets the release path transfer the call to the owner's phone.
     */
    private volatile boolean hasCallPad = false;
    /**
     * Seconds left for the current attempt, lowered once per MSG_TICK; at zero the tick marks a
     * timeout and stops queuing itself.
     */
    private volatile int countdown = 0;
    private boolean listenerAttached;
    /**
     * Guards hangUp so it runs once per attempt; every path that needs a later hang-up or redial
     * sets it back to false first.
     */
    boolean hangingUp = false;
    boolean doorOpened;
    String imageUrl;
    private boolean callManager = false;
    public boolean transferring = false;
    String serverRoomNo = null;
    private String currentDisplayName;
    /**
     * Ticks left before the tick handler redials; it starts at 9, and callAgain lowers it to 6 for
     * the second attempt and 5 for the third, so later attempts ring for a shorter time.
     */
    private volatile int retryLeft = 9;
    /**
     * Set by onError so that the next redial tick counts the failed attempt without calling hangUp
     * on a call that already ended.
     */
    private volatile boolean hasError = false;
    /**
     * Set when an attempt runs out of countdown or hits the long timeout; hangUp keeps the phone
     * state while it is set and a pad exists, so the release path can transfer to the phone.
     */
    private boolean isCallTimeOut = false;
    private boolean destroyed;

    /**
     * Set once media flows; on release it gates the check that can transfer a timed-out pad call
     * to the owner's phone.
     */
    private boolean streamsRunning = false;
    public boolean callConnected = false;
    /**
     * Set in onConnected for a call that is not a phone fallback; with answered it makes the tick
     * do nothing, and at CallEnd either one closes the talk screen.
     */
    private boolean phoneConnected = false;
    /**
     * Set when the far side answers, by DTMF '0' or when a phone fallback connects; notifyAnswered
     * then cancels both the tick and the long timeout.
     */
    private boolean answered = false;
    boolean initiativeHangUp = false;

    private ViewGroup controlsView;

    private CountDownTimer videoTimer;
    /**
     * Message ids for timerHandler: MSG_TICK is the one-second redial clock, MSG_CALL_TIMEOUT the
     * long no-answer limit, MSG_TRANSFER shows a transfer tip.
     */
    private final int MSG_TICK = 2000;
    private final int MSG_CALL_TIMEOUT = 2001;
    public final int MSG_STOP_CAMERA = 2003;
    public final int MSG_TRANSFER = 2004;


    private LinphoneCore linphoneCore;
    private LinphoneCoreListenerBase coreListener;

    private Button microButton;
    private Button speakerButton;

    private boolean resumed;

    /**
     * While true the tick only counts down and never redials, and a connected phone call opens mic
     * and speaker at once; resetCountdown(false) and CallReleased clear it.
     */
    private boolean oldManCall;

    /**
     * Set by onActivityPause; onActivityResume reads it to decide between resuming the tick and
     * closing the talk screen.
     */
    private boolean pausedByActivity = false;

    /**
     * Main-looper handler that carries the tick and timeout messages and the call-state and DTMF
     * work posted from WeakListener, so that work runs on the main thread.
     */
    public Handler timerHandler;

    private TalkUiHelper uiHelper;
    private TalkAudioRoute audioHelper;

    TallenoDevice device;
    private ClientInfo clientInfo;
    private LinphoneServerInfo serverInfo;
    private OwnerInfo ownerInfo;
    String roomName;
    private String ownerPhone;
    String padNo;

    /**
     * Builds the timer handler, wires the preview-capture callback and loads device, client, owner
     * and server data. Fixed defaults fill in when the store has nothing, so the getters used here
     * and in onResume run on non-null objects.
     */
    public InCallFragment(TalkbackActivity activity, CallPresenter callback) {
        super(activity, callback);

        timerHandler = new WeakHandler<InCallFragment>(this, Looper.getMainLooper()) {
            @Override
            public void onHandleMessage(Message message) {
                // Messages that arrive after stop set destroyed, or while the fragment is
                // inactive, are dropped so a stale tick cannot redial or time out a finished call.
                if (InCallFragment.this.isActive() && !destroyed) {
                    switch (message.what) {
                        case MSG_TICK:
                            // Counts only while nobody has answered and no call is connected;
                            // otherwise the tick ends without queuing another. Example from
                            // onResume (callCount 1, retryLeft 9, countdown 20) with no call
                            // events: ticks 1 to 9 bring retryLeft to 0, tick 10 makes callCount 2
                            // and redials (retryLeft 6, then 5), tick 16 makes callCount 3
                            // (retryLeft 5, then 4), and tick 21 finds countdown 0 and stops.
                            if (!answered && !phoneConnected) {
                                LogUtil.d("jdoe", "cursec = " + countdown);
                                if (countdown > 0) {
                                    countdown--;
                                    LogUtil.d("jdoe", "MSG_REF isCallOldMan:" + oldManCall);
                                    if (!oldManCall) {
                                        if (calling && !callingPhone && callCount < 4) {
                                            // The attempt's tick budget is spent. A normal attempt
                                            // is counted and hung up. After onError the call is
                                            // already gone, so only the count advances and
                                            // hasError is cleared. callAgain runs only while fewer
                                            // than four attempts have been counted.
                                            if (retryLeft <= 0) {
                                                if (!hasError) {
                                                    callCount++;
                                                    hangUp();
                                                } else {
                                                    hasError = false;
                                                    callCount++;
                                                }
                                                if (callCount < 4) {
                                                    callAgain();
                                                }
                                            }
                                            // Lowered on every counting tick, including the one
                                            // that just redialed, so the value callAgain sets is
                                            // reduced by one right away.
                                            retryLeft--;
                                        } else {
                                            // Once calling has stopped, a phone fallback is active
                                            // or four attempts are used, the count is parked at 9,
                                            // which is still inside the range fallbackToPhone
                                            // accepts.
                                            callCount = 9;
                                        }
                                    }
                                    // Removing before sending keeps a single pending tick, even if
                                    // onActivityResume or transferToCallPhone already queued one.
                                    if (timerHandler.hasMessages(MSG_TICK)) {
                                        timerHandler.removeMessages(MSG_TICK);
                                    }
                                    timerHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                                    break;
                                }
                                // Reached with countdown at 0: the attempt is flagged as timed out
                                // and no further tick is queued, so the clock stops here.
                                isCallTimeOut = true;
                            }
                            break;
                        case MSG_CALL_TIMEOUT:
                            // The long timeout only matters before an answer. With an in-room
                            // device only the flag is set, and the release path uses it to
                            // transfer to the phone. Without one, 255 puts callCount outside the
                            // redial and fallback ranges, and clearing hangingUp lets a later
                            // hangUp run. The activity then handles the timeout.
                            if (!answered) {
                                LogUtil.d("jdoe", "MSG_CALL_TIMEOUT mCallPadFlag:" + hasCallPad
                                        + " isCallManager:" + callManager);
                                isCallTimeOut = true;
                                if (!hasCallPad) {
                                    if (!callManager) {
                                    }
                                    callCount = 255;
                                    hangingUp = false;
                                    InCallFragment.this.getTalkActivity().onCallTimeout();
                                }
                            }
                            break;
                        case MSG_STOP_CAMERA:
                            // Only logs; no camera action is taken for this message.
                            LogUtil.d("jdoe", "MSG_STOP_CAMERA");
                            break;
                        case MSG_TRANSFER:
                            // Queued by onCallsFinished when a transfer number has arrived, to
                            // show a tip on the activity during the handover.
                            InCallFragment.this.getTalkActivity().showTip("\u6b63\u5728\u4e3a\u4f60\u8f6c\u63a5...");
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        // Passed as the source state in notifyState calls, such as the owner-absent notice.
        stateType = 2;

        uiHelper = activity.getUiHelper();
        audioHelper = activity.getAudioRoute();


        // The listener marks capture as started before uploading; uploadCaptureImage ignores any
        // path while captureStatus is still INIT, so this order is required.
        audioHelper.setCapturePreviewListener(new TalkAudioRoute.CapturePreviewListener() {
            @Override
            public void onCaptured(String imgPath) {
                //上传截屏
                try {
                    LogUtil.d("setmCapturePreviewListener == 000");
                    Activity activity = InCallFragment.this.getTalkActivity();
                    if (activity != null) {
                        captureStatus = STATE_CAPTURE_START;
                        uploadCaptureImage(imgPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // A missing device gives an empty unit id for the client lookup rather than a null
        // dereference; the server and owner entries are read independently.
        device = AppDataStore.getDevice();
        clientInfo = AppDataStore.getClientInfo(device == null ? "" : device.getUnitId());

        serverInfo = AppDataStore.getServerInfo();
        ownerInfo = AppDataStore.getOwnerInfo();

        // Fallback objects keep roomName, ownerPhone and padNo readable when nothing is stored;
        // the fixed owner name then becomes the number that is dialed.
        if (clientInfo == null) {
            clientInfo = new ClientInfo();
            clientInfo.setName(AppDataStore.getClientName());
            clientInfo.setUnitId("2203");
        }

        if (ownerInfo == null) {
            ownerInfo = new OwnerInfo();
            ownerInfo.setName("15500000000");
        }

        if (serverInfo == null) {
            serverInfo = new LinphoneServerInfo();
        }

        callCount = 0;
        roomName = clientInfo.getName();
        ownerPhone = ownerInfo.getName();
        padNo = ownerInfo.getPadNo();

        LogUtil.d("jdoe", "InCallFragment onCreateView curPhone:"
                + ownerPhone + " curRoom:" + roomName + " curPadNum" + padNo);

        // A pad number that is null, empty or the literal text "null" in any case means there is
        // no in-room device, so later attempts go through callRoom.
        if (TextUtils.isEmpty(padNo) || padNo.equalsIgnoreCase("null")) {
            hasCallPad = false;
        } else {
            hasCallPad = true;
        }
    }

    /**
     * Sets up the call. Without a Linphone manager it hands off to ServiceLauncher. With
     * provisioning login enabled it only opens the login screen for request 102. Otherwise it
     * registers roomName as the SIP account, attaches the listener, resolves the room number and
     * starts preview capture. It then arms the first tick; within this class the first dial is
     * made when that tick exhausts retryLeft and calls callAgain.
     */
    @Override
    public void onResume() {
        // Cleared so that a fragment stopped earlier accepts ticks and call events again.
        destroyed = false;
        if (!LinphoneManager.isInstanciated()) {
            LogUtil.e("No service running: avoid crash by starting the launcher", getClass().getName());
            restartService();
            return;
        }
        if (LinphonePreferences.instance().isProvisioningLoginViewEnabled()) {
            Activity activity = getTalkActivity();
            if (activity != null) {
                Intent assistantActivity = new Intent();
                assistantActivity.putExtra("Domain", LinphoneManager.getInstance().wizardLoginViewDomain);
                activity.startActivityForResult(assistantActivity, 102);
            }
            return;
        }
        resumed = true;
        Context context = getTalkActivity().getApplicationContext();
        /* 注册一个账号 */
        TalkBackService.getInstance(context).registerAccount(roomName, roomName, serverInfo.getDomain(), 2);
        coreListener = new WeakListener<InCallFragment>(this);
        linphoneCore = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (linphoneCore != null) {
            if (!listenerAttached) {
                // keep trying to add the listener for up to 3 seconds
                boolean success = TalkBackService.getInstance(context).addListener(coreListener);
                long start = System.currentTimeMillis();
                while (!success && System.currentTimeMillis() - start <= 3000) {
                    success = TalkBackService.getInstance(context).addListener(coreListener);
                }
            }
            listenerAttached = true;

            // A server room number stored on the owner takes precedence; otherwise one is derived
            // from the device. It is both the SIP display name and the target argument of every
            // call.
            if (ownerInfo != null) {
                if (TextUtils.isEmpty(ownerInfo.getServerRoomNo()))
                    serverRoomNo = RoomCodeUtils.getServerRoomNo(device);
                else
                    serverRoomNo = ownerInfo.getServerRoomNo();
            } else {
                serverRoomNo = RoomCodeUtils.getServerRoomNo(device);
            }
            // callManager turns on only for the exact room name "callManager".
            if (!TextUtils.isEmpty(roomName) && "callManager".equals(roomName)) {
                callManager = true;
            } else {
                callManager = false;
            }
            LinphonePreferences.instance();

            calling = true;
            /* 设置通话视频方式，双向视频 */
            LinphoneManager.getLc().setVideoPolicy(true, true);
            // keepPad true leaves oldManCall and callingPhone untouched; the countdown becomes 20
            // either way.
            resetCountdown(true);


            audioHelper.startCapture();
            // Counts the pending first attempt: callCount goes from 0 to 1, so the redial window
            // of 1 to 4 applies from the first tick on.
            callCount++;
            currentDisplayName = serverRoomNo;
            timerHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);


            LogUtil.d("jdoe", "InCallFragment onResume transferFalg:" + transferring + " mCurDisplayName:" + currentDisplayName);

            if (transferring) {
                transferring = false;

            }
            // The mic starts muted and stays muted until DTMF '0' or a connected oldManCall phone
            // call opens it; the speaker is forced on.
            LinphoneManager.getLc().muteMic(true);
            LinphoneManager.getLc().enableSpeaker(true);
        }
    }

    /**
     * Starts a fresh 20-second budget. With keepPad false, as in transferToCallPhone, it also
     * clears oldManCall and callingPhone so the tick may redial again.
     */
    private void resetCountdown(boolean keepPad) {
        if (hasCallPad && keepPad) {
            countdown = 20;
        } else {
            countdown = 20;
            oldManCall = false;
            callingPhone = false;
        }
    }

    /**
     * 呼叫业主手机
     */
    private void callRoom() {
        boolean sipCalled = TalkBackService.getInstance(getTalkActivity().getApplicationContext()).call(ownerPhone, serverRoomNo);
        // If the SIP call cannot start, countdown 0 and callCount 4 go straight to
        // fallbackToPhone; 4 lies in its 3 to 9 range, so it acts whenever calling is set, as
        // callAgain ensures.
        if (!sipCalled) {
            countdown = 0;
            callCount = 4;
            fallbackToPhone();
        }
    }

    /**
     * 主机不在线
     */
    private void notifyOwnerAbsent() {
        // Reports state 8 to the presenter only when the service says the owner's number is not
        // online.
        boolean exists = TalkBackService.getInstance(getTalkActivity().getApplicationContext()).isOnline(ownerPhone);
        if (!exists && stateCallback != null) {
            stateCallback.notifyState(8, stateType, null);
        }
    }

    /**
     * 呼叫平板
     */
    private void callInRoomDevice() {
        LinphonePreferences mPrefs = LinphonePreferences.instance();
        // Account index 1 becomes the default and gets serverRoomNo as its display name before
        // dialing, so the outgoing call carries the room number.
        mPrefs.setDefaultAccount(1);                       // 切换当前账号
        LogUtil.d("jdoe", "InCallFragment onResume callInRoomDevice displayName:" + serverRoomNo);

        mPrefs.setAccountDisplayName(1, serverRoomNo);       //对应的sip账号
        boolean sipCalled = TalkBackService.getInstance(getTalkActivity().getApplicationContext()).call(ownerPhone, serverRoomNo);
        // Same recovery as callRoom: a failed start goes to fallbackToPhone, which for a pad hands
        // over to transferToCallPhone.
        if (!sipCalled) {
            countdown = 0;
            callCount = 4;
            fallbackToPhone();
        }
    }

    /**
     * Tears down once. It clears every queued handler message, detaches the listener and clears
     * the answer flags before hangUp. It then marks the fragment destroyed, so late ticks and
     * onCallsFinished do nothing.
     */
    @Override
    public void stop() {
        super.stop();
        timerHandler.removeCallbacksAndMessages(null);
        Activity activity = getTalkActivity();
        if (activity != null) {
            resumed = false;
            if (!destroyed) {
                TalkBackService.getInstance(getTalkActivity().getApplicationContext()).removeListener(coreListener);
                phoneConnected = false;
                answered = false;
                hangUp();
                destroyed = true;
                System.gc();
            }
        }
    }


    /**
     * Hands control to ServiceLauncher as the next state and resumes it at once, instead of
     * touching a Linphone core that does not exist yet.
     */
    private void restartService() {
        nextState = new ServiceLauncher(getTalkActivity(), stateCallback);
        nextState.onResume();
    }

    @Override
    public BaseCallFragment createCallPanel() {
        return new TalkbackFragment(getTalkActivity(), stateCallback);
    }

    /**
     * Both buttons share this handler; it only brings the controls back into view during a video
     * call.
     */
    @Override
    public void onClick(View view) {
        view.getId();
        if (isVideoCall(LinphoneManager.getLc().getCurrentCall())) {
            showControls();
        }
    }

    /**
     * If the activity was paused and media never started, the call is abandoned and the talk
     * screen closes. Otherwise the listener removed by onActivityPause is added again, and the
     * tick restarts with one pending message. A null listener means onResume never got that far,
     * so nothing is attached.
     */
    @Override
    public void onActivityResume() {
        if (pausedByActivity && !LinphoneManager.getInstance().getStreamsRunningFlag() && !destroyed) {
            if (getTalkActivity() != null) {
                getTalkActivity().finishTalk();
            }
        } else {
            pausedByActivity = false;
            LinphoneCore linphoneCore = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
            if (linphoneCore != null && !listenerAttached) {
                if (coreListener == null) {
                    LogUtil.e("CallingState", "onActivityResume() mListener is null.");
                    return;
                }
                linphoneCore.addListener(coreListener);
                listenerAttached = true;
            }
            if (timerHandler != null) {
                if (timerHandler.hasMessages(MSG_TICK)) {
                    timerHandler.removeMessages(MSG_TICK);
                }
                timerHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
            }
        }
    }

    /**
     * Stops the tick and detaches the listener while the activity is in the background; the flag
     * lets onActivityResume choose between resuming and finishing.
     */
    @Override
    public void onActivityPause() {
        pausedByActivity = true;
        if (timerHandler != null) {
            timerHandler.removeMessages(MSG_TICK);
        }
        LinphoneCore linphoneCore = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (linphoneCore != null) {
            linphoneCore.removeListener(coreListener);
            listenerAttached = false;
        }
        if (microButton == null) return;
    }

    /**
     * 判断当前call是否为视频call
     **/
    private boolean isVideoCall(LinphoneCall call) {
        // Reads the negotiated current parameters, not the remote offer; a null call counts as
        // audio only.
        if (call != null) {
            return call.getCurrentParamsCopy().getVideoEnabled();
        }
        return false;
    }

    /* linphone功能按键 */
    private void bindButtons() {
        // Called from onOutgoingInit, so the buttons are looked up in the activity layout each
        // time a call starts; both send clicks to onClick.
        LogUtil.e("asmith", "answer come in 7777\n");
        Activity activity = getTalkActivity();
        microButton = (Button) activity.findViewById(R.id.talk_btn_micro);
        microButton.setOnClickListener(this);

        speakerButton = (Button) activity.findViewById(R.id.talk_btn_speaker);
        speakerButton.setOnClickListener(this);
        speakerButton.setEnabled(true);
    }

    public void showControls() {
        if (controlsView != null) {
            if (controlsView.getVisibility() != View.VISIBLE) {
                controlsView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs after every dispatched call state; at present it only logs the speaker state.
     */
    private void refreshActions() {
        try {
            LogUtil.d("refreshInCallActions come in,result=%d" + speakerOn);
            if (speakerButton != null) {
                if (speakerOn) {
                    LogUtil.d("refreshInCallActions come in on");
                } else {
                    LogUtil.d("refreshInCallActions come in off");
                }
            }
        } catch (NullPointerException npe) {
            LogUtil.e("Bluetooth: Audio routes menu disabled on tablets for now (4)");
        }
        if (microButton != null) {
            if (micMuted) {
            }
        }
    }

    /**
     * Ignores calls that are ended or released. A disabled video request drops to the audio
     * layout. An enabled request stays as it is when the remote side or the audio route reports
     * low bandwidth. Otherwise it tries the video layout.
     */
    private void updateVideoState(boolean enabled) {
        LinphoneCall call = LinphoneManager.getLc().getCurrentCall();
        if (call != null && call.getState() != LinphoneCall.State.CallEnd && call.getState() != LinphoneCall.State.CallReleased) {
            if (!enabled) {
                switchToAudio();
            } else if (call.getRemoteParams().isLowBandwidthEnabled() || (audioHelper != null && audioHelper.isLowNetwork())) {
                // low bandwidth: stay as it is
            } else {
                switchToVideo();
            }

        }
    }

    /**
     * Unlike showControls it sets VISIBLE without checking the current state; used when falling
     * back to audio.
     */
    public void forceShowControls() {
        if (controlsView != null) {
            controlsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the preview capture, shows the audio layout and makes the controls visible again.
     */
    private void switchToAudio() {
        TalkbackActivity activity = getTalkActivity();
        if (activity != null) {
            stopCapture();
            forceShowControls();
        }
    }

    /**
     * Video is only added when the remote side offers it; then the camera is enabled on the
     * current call and the video layout replaces the controls.
     */
    private void switchToVideo() {
        TalkbackActivity activity = getTalkActivity();
        if (activity != null) {
            LinphoneCall lc = LinphoneManager.getLc().getCurrentCall();
            if (lc != null) {
                if (!lc.getRemoteParams().getVideoEnabled()) {
                    LogUtil.d("jdoe", "InCallFragment showVideoFragment isAnswered:" + answered +
                            " isCallPhone:" + callingPhone);
                } else {
                    LinphoneManager.getInstance().addVideo();
                    LinphoneManager.getLc().getCurrentCall().enableCamera(true);
                    LogUtil.d("jdoe", "InCallFragment showVideoFragment out");
                    showVideoUi();
                    showControls();
                }
            }
        }
    }

    private void stopCapture() {
        TalkbackActivity activity = getTalkActivity();
        if (activity != null) {
            audioHelper.stopCapture();
            uiHelper.showAudioLayout();
        }
    }

    /**
     * Hides the controls, restarts capture and shows the video layout; the controls come back
     * through showControls on the next click.
     */
    private void showVideoUi() {
        TalkbackActivity activity = getTalkActivity();
        if (activity != null) {
            if (controlsView != null) {
                controlsView.setVisibility(View.GONE);
            }
            audioHelper.startCapture();
            uiHelper.showVideoLayout();
        }
    }

    /**
     * 挂断
     */
    private void hangUp() {

        // Runs once per attempt. It clears the connection flags and ends the current call, a
        // conference or every call, in that order of preference. Unless a transfer is under way,
        // it then decides whether the call state must survive for a redial or a phone transfer.
        if (!hangingUp) {
            callConnected = false;
            hangingUp = true;
            phoneConnected = false;
            answered = false;
            LinphoneCore lc = LinphoneManager.getLc();
            LinphoneCall currentCall = lc.getCurrentCall();
            if (currentCall != null) {
                Random rand = new Random();
                int num = rand.nextInt(10);
                LogUtil.e("asmith", "hangUp");
                lc.terminateCall(currentCall);

            } else if (lc.isInConference()) {
                lc.terminateConference();
            } else {
                lc.terminateAllCalls();
            }

            if (!transferring) {
                LogUtil.d("jdoe", "InCallFragment hangUp mCallingFlag:"
                        + calling + " mCallCount:" + callCount);
                // A redial in progress (calling, count 1 to 4, not an oldManCall, not busy) keeps
                // every counter, so the tick can call again. For example, the hang-up at tick 10
                // with callCount 2 returns here.
                if (calling && callCount > 0 && callCount <= 4
                        && !oldManCall && !callBusy) {
                    return;
                }
                // A timed-out call with an in-room device keeps its flags, so CallReleased can
                // still transfer to the phone; every other case resets the phone state and sets
                // callCount to 0.
                if (!isCallTimeOut || !hasCallPad) {
                    callingPhone = false;
                    callBusy = false;
                    isCallTimeOut = false;
                    oldManCall = false;
                    LogUtil.d("jdoe", "InCallFragment hangUp displayMain");
                    callCount = 0;
                }
            }
        }

    }

    /**
     * Re-enables both buttons once the call is established or media runs, then refreshes their
     * state.
     */
    private void enableCallButtons() {
        if (LinphoneManager.getLc().getCurrentCall() != null && LinphonePreferences.instance().isVideoEnabled()) {
            if (LinphoneManager.getLc().getCurrentCall().mediaInProgress()) {
            }

        }

        if (microButton != null) {
            microButton.setEnabled(true);
        }
        if (speakerButton != null) {
            speakerButton.setEnabled(true);
        }
        refreshActions();
    }

    /**
     * Applies a video decision to the current call. It first cancels the 30-second decline timer,
     * then sets the engine and the switching flag, updates the layout and accepts the remote
     * update with matching parameters. A failure to accept is only logged.
     */
    public void setVideoEnabled(boolean enabled) {
        if (videoTimer != null) {
            videoTimer.cancel();
        }

        LinphoneCall call = LinphoneManager.getLc().getCurrentCall();
        if (call == null) {
            return;
        }

        LinphoneCallParams params = call.getCurrentParamsCopy();
        if (enabled) {
            getTalkActivity().setSwitching(true);
            params.setVideoEnabled(true);
            LinphoneManager.getLc().enableVideo(true, true);
            updateVideoState(true);
        } else {
            getTalkActivity().setSwitching(false);
            params.setVideoEnabled(false);
            LinphoneManager.getLc().enableVideo(false, false);
            updateVideoState(false);
        }

        try {
            LinphoneManager.getLc().acceptCallUpdate(call, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    NoticeDialog videoDialog;

    /**
     * Shows at most one prompt at a time; both confirm and cancel go through setVideoEnabled,
     * which also stops the pending decline timer.
     */
    private void showVideoUpgradeDialog() {
        TalkbackActivity activity = getTalkActivity();
        if (activity != null) {

            activity.getSupportFragmentManager();
            if (videoDialog == null || !videoDialog.isShowing()) {
                videoDialog = (NoticeDialog) NoticeDialog.create(
                        getTalkActivity(), 2,
                        R.string.notice_warm, new BaseDialog.DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                setVideoEnabled(true);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                setVideoEnabled(false);
                            }

                            @Override
                            public void onDismiss(Dialog dialog) {

                            }
                        });
                videoDialog.setMessage(R.string.talkback_accept_call_update_to_video_warm)
                        .setConfirmText(R.string.sure).setCancelText(R.string.cancel).show();
            }
        }
    }


    /**
     * Starts the next attempt on the in-room device or the owner number. The ring time shrinks
     * with the attempt: callCount 2 gets 6 ticks and callCount 3 gets 5, before the tick's own
     * decrement.
     */
    private void callAgain() {
        LogUtil.d("jdoe", "InCallFragment callAgain in curPhone:"
                + ownerPhone + " curPadName:" + padNo
                + " mCurDisplayName:" + currentDisplayName);
        calling = true;

        if (hasCallPad) {
            callInRoomDevice();
        } else {
            callRoom();
        }
        // Cleared after dialing so the next timeout or redial can hang this attempt up.
        hangingUp = false;

        if (callCount == 2) {
            retryLeft = 6;
        } else if (callCount == 3) {
            retryLeft = 5;
        }
        LogUtil.d("jdoe", "InCallFragment callAgain out");
    }


    /**
     * Moves the call to the owner's phone. A non-null argument replaces ownerPhone, while null
     * keeps the current number.
     */
    private void transferToCallPhone(String phoneNumStr) {
        LogUtil.d("jdoe", "InCallFragment transferToCallPhone in phoneNumStr:" + phoneNumStr);
        if (phoneNumStr != null) {
            ownerPhone = phoneNumStr;
        }
        // An empty number or the text "403 Forbidden" ends the call instead: 255 leaves the redial
        // window, and hangingUp is cleared so hangUp does its full work.
        if (ownerPhone == null || "".equals(ownerPhone)) {

            if (callManager) {
            }
            hangingUp = false;
            callCount =  255;
            hangUp();
        } else if ("403 Forbidden".equals(ownerPhone)) {
            callCount =  255;
            hangingUp = false;
            hangUp();
        } else {
            LogUtil.d("jdoe", "InCallFragment transferToCallPhone in curPhone:" + ownerPhone);
            LinphonePreferences.instance();
            calling = true;

            // The timers restart for the new target: a fresh 20-second countdown and a 60-second
            // no-answer limit. Because callCount is reset to 0 below and incremented once, the net
            // result is callCount 1, the start of a new redial window.
            ++callCount;
            phoneConnected = false;
            answered = false;

            timerHandler.removeMessages(MSG_TICK);
            timerHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
            resetCountdown(false);

            if (timerHandler.hasMessages(MSG_CALL_TIMEOUT))
                timerHandler.removeMessages(MSG_CALL_TIMEOUT);
            timerHandler.sendEmptyMessageDelayed(MSG_CALL_TIMEOUT, 60 * 1000);

            currentDisplayName = serverRoomNo;

            callCount = 0;
            if (timerHandler.hasMessages(MSG_TICK))
                timerHandler.removeMessages(MSG_TICK);
            timerHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
            callCount++;
            // From now on redials use callRoom, and a later timeout no longer qualifies for
            // another pad-to-phone transfer.
            hasCallPad = false;
            LinphoneManager.getLc().muteMic(true);
            LinphoneManager.getLc().enableSpeaker(true);
            hangingUp = false;
            LogUtil.d("jdoe", "InCallFragment transferToCallPhone transferFalg:" + transferring
                    + " mCurDisplayName:" + currentDisplayName);
        }
    }

    /**
     * Hook with no action; dispatchCallState still routes this state here, and refreshActions runs
     * afterwards.
     */
    private void onIdle(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {

    }

    private void onIncomingReceived(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {

    }

    /**
     * Prepares the outgoing call: speaker on, buttons bound, and the buttons enabled at once if
     * the first call is already established.
     */
    private void onOutgoingInit(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        speakerOn = true;
        LinphoneManager.getLc().enableSpeaker(speakerOn);
        bindButtons();
        if (LinphoneManager.getLc().getCallsNb() > 0) {
            LinphoneCall currentCall = LinphoneManager.getLc().getCalls()[0];
            if (LinphoneUtils.isCallEstablished(currentCall)) {
                enableCallButtons();
            }
        }
        if (isVideoCall(LinphoneManager.getLc().getCurrentCall())) {
            speakerOn = true;
        }
    }

    private void onOutgoingProgress(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {


    }

    private void onOutgoingRinging(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {


    }

    private void onOutgoingEarlyMedia(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {


    }

    /**
     * Stops the redial tick and the no-answer timeout, then reports state 7 with source 3 to the
     * presenter.
     */
    private void notifyAnswered() {
        if (timerHandler.hasMessages(MSG_TICK))
            timerHandler.removeMessages(MSG_TICK);

        if (timerHandler.hasMessages(MSG_CALL_TIMEOUT))
            timerHandler.removeMessages(MSG_CALL_TIMEOUT);

        if (stateCallback != null) {
            stateCallback.notifyState(7, 3, null);
        }
    }

    /**
     * Opens the door after the far side presses '#'. It stores a new authorization and reports
     * state 10, then broadcasts the auth object and asks the access-control manager to open the
     * door. Finally it uploads a call record that carries the last uploaded snapshot URL, if there
     * is one.
     */
    private void openDoorWithAuth() {
        TallenoDevice device = AppDataStore.getDevice();
        Auth auth = new Auth();
        auth.setDeviceId(device.getDeviceId());
        // 60 * 10 * 1000 = 600000 ms, so the stored authorization expires ten minutes after the
        // door opens.
        auth.setExpireTime(System.currentTimeMillis() + 60 * 10 * 1000);
        auth.setAuthCode(device.getAuthCode());
        AppDataStore.saveAuth(auth);

        if (stateCallback != null) {
            stateCallback.notifyState(10, 5, null);
        }

        Intent intent = new Intent("com.torsano.visitor.auth.chg_01_community");
        intent.putExtra("extra_auth_obj", auth);
        BroadcastUtils.send(intent);

        doorOpened = true;
        AccessControlManager.getInstance(getTalkActivity()).openDoor(AppDataStore.getDevice(), AppDataStore.getUserToken());

        uploadCallRecord(null, doorOpened, imageUrl);
    }

    /**
     * Does nothing without a stored device. When no record is passed, it builds one from the
     * stored client and owner data, with the same default owner as the constructor.
     */
    private void uploadCallRecord(VoipRoomVisitor data, boolean openDoor, String imgPath) {
        TallenoDevice mEasyDevice = AppDataStore.getDevice();
        if (mEasyDevice != null) {
            if (data == null) {
                ClientInfo mClientInfo = AppDataStore.getClientInfo(mEasyDevice.getUnitId());
                OwnerInfo mOwnerInfo = AppDataStore.getOwnerInfo();

                if (mClientInfo == null) {
                    mClientInfo = new ClientInfo();
                    mClientInfo.setName(AppDataStore.getClientName());
                }

                if (mOwnerInfo == null) {
                    mOwnerInfo = new OwnerInfo();
                    mOwnerInfo.setName("15500000000");
                }

                data = new VoipRoomVisitor();
                data.setUnitId(mEasyDevice.getUnitId());
                data.setDeviceId(mClientInfo.getName());
                data.setDoorCode("" + mEasyDevice.getDoorCode());
                // "1" means the door was opened during the call, "0" that it was not.
                data.setIsOpen(openDoor ? "1" : "0");
                data.setOsType("1");
                data.setRoomCode(RoomCodeUtils.getRoomCode(mEasyDevice));
                data.setTelephone(mOwnerInfo.getName());
            }

            data.setImage(imgPath == null ? "" : imgPath);
            // Underscores are stripped from the room code before upload, for example "1_02_3"
            // becomes "1023".
            data.setRoomCode(data.getRoomCode().replaceAll("_", ""));
            VisitorRecordApi.uploadRecord(App.getContext(), data, new VisitorRecordApi.RecordUploadCallback() {
                @Override
                public void onResult(int res, String msg) {
                    LogUtil.d("uploadRecord code = " + res);
                }
            });
        }
    }

    /**
     * Marks the attempt as connected and stops the redial logic by clearing calling. A phone
     * fallback counts as answered at once. A SIP connection still needs DTMF '0'.
     */
    private void onConnected(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        LogUtil.d("jdoe", "call Connected isCallPhone:" + callingPhone);
        hangingUp = false;
        calling = false;
        callConnected = true;
        callBusy = false;
        countdown = 25;
        // For the phone fallback the oldManCall case opens mic and speaker at once, and
        // notifyAnswered cancels both timers.
        if (callingPhone) {
            LogUtil.d("jdoe", "call Connected isCallOldMan:" + oldManCall);
            if (oldManCall) {
                lc.muteMic(false);
                lc.enableSpeaker(true);
            }
            answered = true;
            notifyAnswered();
        } else {
            LogUtil.e("jdoe", "call phone Connected");
            // A SIP connection only rings through: callCount grows and the no-answer limit is
            // reset to 30 seconds; without DTMF '0' in that time, MSG_CALL_TIMEOUT ends or
            // transfers the call.
            phoneConnected = true;
            ++callCount;
            countdown = 30;
            timerHandler.removeMessages(MSG_CALL_TIMEOUT);
            timerHandler.sendEmptyMessageDelayed(MSG_CALL_TIMEOUT, 30 * 1000);
            LinphoneManager.getLc().enableSpeaker(true);
        }
    }

    /**
     * Media is flowing. The layout follows the negotiated video state, the speaker is forced on
     * and the mic state is read back. The buttons are enabled, and streamsRunning lets the release
     * path consider a phone transfer.
     */
    private void onStreamsRunning(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        LogUtil.e("asmith", "StreamsRunning come in=" + message);
        updateVideoState(isVideoCall(call));
        if (LinphonePreferences.instance().isVideoEnabled()) {
            if (!call.mediaInProgress()) {
            }
        }
        speakerOn = true;
        LinphoneManager.getLc().enableSpeaker(speakerOn);
        micMuted = LinphoneManager.getLc().isMicMuted();
        enableCallButtons();
        LogUtil.e("jdoe", "call phone StreamsRunning showVideoFragment in isCallOldMan:" + oldManCall);
        streamsRunning = true;
        LogUtil.e("jdoe", "call phone StreamsRunning showVideoFragment out");
    }

    /**
     * When a call resumes with video negotiated and video allowed in preferences, the video layout
     * is restored.
     */
    private void onResuming(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        if (LinphonePreferences.instance().isVideoEnabled()) {
            if (call.getCurrentParamsCopy().getVideoEnabled())
                switchToVideo();
        }
    }

    /**
     * Pausing is not kept: a call that starts pausing, is paused or is paused by the remote side
     * is terminated.
     */
    private void onPausing(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        LinphoneManager.getLc().terminateCall(call);
    }

    private void onPaused(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        LinphoneManager.getLc().terminateCall(call);
    }

    private void onPausedByRemote(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        LinphoneManager.getLc().terminateCall(call);
    }

    private void onRefered(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
    }

    /**
     * Flags the failure for the tick, which then counts the attempt without another hangUp. It
     * clears hangingUp so the next hang-up runs. Of the messages checked, only "Busy here" changes
     * state, by setting callBusy.
     */
    private void onError(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        hasError = true;
        hangingUp = false;
        if (message != null && message.equals("Call declined.")) {
        } else if (message != null && message.equals("Not Found")) {
        } else if (message != null && message.equals("Unsupported media type")) {
        } else if (message != null && message.equals("Busy here")) {
            callBusy = true;
        } else if (message != null && state == LinphoneCall.State.Error) {
        }
    }

    private void onCallEnd(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
    }

    /**
     * Handles a remote re-INVITE. With video off in preferences the update is accepted as audio. A
     * request to add video, when the local side has none, auto-accept is off and no conference
     * runs, asks the user and starts a 30-second timer.
     */
    private void onCallUpdatedByRemote(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        if (!LinphonePreferences.instance().isVideoEnabled()) {
            setVideoEnabled(false);
        } else {
            boolean remoteVideo = call.getRemoteParams().getVideoEnabled();
            boolean localVideo = call.getCurrentParamsCopy().getVideoEnabled();

            boolean autoAcceptCameraPolicy = LinphonePreferences.instance().shouldAutomaticallyAcceptVideoRequests();
            if (remoteVideo && !localVideo && !autoAcceptCameraPolicy && !LinphoneManager.getLc().isInConference()) {
                LogUtil.e("asmith", "CallUpdatedByRemote come in 10002\n");
                showVideoUpgradeDialog();
                // declines the video request if nobody answers within 30 seconds
                videoTimer = new CountDownTimer(30 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (isActive()) {
                            setVideoEnabled(false);
                        }
                    }
                }.start();
            }
        }
    }

    private void onCallIncomingEarlyMedia(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {

    }

    private void onCallUpdating(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {


    }

    private void onCallReleased(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {


    }

    private void onCallEarlyUpdatedByRemote(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {

    }

    private void onCallEarlyUpdating(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {

    }

    /**
     * Handles every state that arrives while no call remains. It first tries fallbackToPhone,
     * since a finished attempt with callCount 3 to 9 should move to the phone. CallEnd handles
     * transfers and closing, and CallReleased decides between a redial, a phone transfer and a
     * full reset.
     */
    private void onCallsFinished(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        if (destroyed) return;
        fallbackToPhone();
        if (state == LinphoneCall.State.CallEnd) {
            if (transferring) {
                transferring = false;
            }
            // A non-null value from the core is taken as the number of a third-party transfer and
            // dialed through transferToCallPhone.
            String transPhoneNumber = lc.getPara();

            LogUtil.d("jdoe", "jdoe InCallFragment LinphoneCoreListenerBase CallEnd"
                    + " transPhoneNumber:" + transPhoneNumber);
            if (transPhoneNumber != null) {
                //第三方业务转接
                transferring = true;
                transferToCallPhone(transPhoneNumber);
            }

            LogUtil.d("jdoe", "InCallFragment LinphoneCoreListenerBase CallEnd"
                    + " transferFalg:" + transferring);

            if (transferring) {
                LogUtil.d("jdoe", "InCallFragment do transfer!!!");
                timerHandler.sendEmptyMessage(MSG_TRANSFER);
            }
            LogUtil.d("jdoe", "InCallFragment LinphoneCoreListenerBase CallEnd out");

            try {
                // The talk screen closes only for a call that had connected or been answered and
                // is not being transferred; transferToCallPhone clears both flags when it dials.
                if ((phoneConnected || answered) && !transferring) {
                    getTalkActivity().finishTalk();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (state == LinphoneCall.State.CallReleased) {
            LogUtil.d("jdoe", "InCallFragment LinphoneCoreListenerBase  CallReleased in");
            // These flags apply to one attempt, so each release clears them, even when a redial
            // follows.
            hasError = false;
            callManager = false;
            oldManCall = false;

            LogUtil.d("jdoe", "InCallFragment LinphoneCoreListenerBase CallReleased transferFalg:" + transferring
                    + " mCallCount:" + callCount);
            if (!transferring) {
                // A redial in progress keeps the counters for the tick, matching the early return
                // in hangUp; only the busy flag is cleared.
                if (calling && callCount > 0 && callCount <= 4) {
                    callBusy = false;
                    return;
                }
                // Not a redial: the attempt counter and the tick budget return to their starting
                // values, 0 and 9.
                callCount = 0;
                retryLeft = 9;

                LogUtil.d("jdoe", "InCallFragment LinphoneCoreListenerBase CallReleased isCallBusy:"
                        + callBusy);
                if (callBusy)
                    callBusy = false;
                LogUtil.d("jdoe", "InCallFragment LinphoneCoreListenerBase CallReleased isCallStreamsRunning:"
                        + streamsRunning + " isCallTimeOut:" + isCallTimeOut + " isAnswered:" + answered);

                if (streamsRunning) {
                    if (!answered) {
                        LogUtil.d("jdoe", "InCallFragment LinphoneCoreListenerBase CallReleased mCallPadFlag:"
                                + hasCallPad + " mIsHangupFlag:" + hangingUp
                                + " mInitiativeHangUp:" + initiativeHangUp + " isCallTimeOut:" + isCallTimeOut);
                        // Media ran but nobody answered before the pad timed out, so the call
                        // moves to the owner's phone and the remaining resets are skipped.
                        if (!callingPhone && isCallTimeOut && hasCallPad) {
                            LogUtil.d("jdoe", "InCallFragment LinphoneCoreListenerBase isCallTimeOut transferToCallPhone");
                            isCallTimeOut = false;
                            initiativeHangUp = false;
                            transferToCallPhone(null);
                            return;
                        }
                        callingPhone = false;
                        if (initiativeHangUp) {
                            initiativeHangUp = false;
                        }
                    }

                    initiativeHangUp = false;
                    callingPhone = false;
                    streamsRunning = false;
                }
                initiativeHangUp = false;
                callingPhone = false;
                callBusy = false;
                isCallTimeOut = false;
                // hangingUp is left true, so any stray hangUp call does nothing until a new
                // attempt clears it.
                hangingUp = true;
            } else {
                // During a transfer the release belongs to the old leg, so only the transfer flag
                // is consumed here.
                transferring = false;
            }


            initiativeHangUp = false;

            LogUtil.d("jdoe", "InCallFragment LinphoneCoreListenerBase  CallReleased out");
        }
    }

    private void onRegistrationNone(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state, String smessage) {
    }

    private void onRegistrationProgress(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state, String smessage) {
    }

    private void onRegistrationOk(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state, String smessage) {

    }

    private void onRegistrationCleared(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state, String smessage) {

    }

    /**
     * On a failed registration, the stored credentials that match the proxy's identity, realm and
     * domain are removed from the core.
     */
    private void onRegistrationFailed(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state, String smessage) {
        if (lc == null) {
            return;
        }
        LinphoneAuthInfo authInfo = lc.findAuthInfo(cfg.getIdentity(), cfg.getRealm(), cfg.getDomain());
        if (authInfo != null) {
            lc.removeAuthInfo(authInfo);
        }
    }


    /**
     * Switches to the phone when attempts 3 to 9 have been used, calling is set, no phone fallback
     * is active and the fragment is alive.
     */
    public void fallbackToPhone() {
        if (!destroyed && calling && callCount >= 3 && callCount < 10 && !callingPhone) {
            timerHandler.removeMessages(MSG_TICK);
            // Without an in-room device, the owner-absent notice is sent first. The tick stops and
            // the count grows. The no-answer limit becomes 30 seconds, and callingPhone keeps the
            // tick from redialing. With a device, the call goes through transferToCallPhone.
            if (!hasCallPad) {
                notifyOwnerAbsent();  //主机不在线
                ++callCount;
                countdown = 30;
                timerHandler.removeMessages(MSG_CALL_TIMEOUT);
                timerHandler.sendEmptyMessageDelayed(MSG_CALL_TIMEOUT, 30 * 1000);
                callingPhone = true;
                hangingUp = false;
                getTalkActivity().showToast(R.string.visalintercom_change_to_phone);
            } else {
                transferToCallPhone(null);
            }
        }
    }

    /**
     * Stays INIT until the capture listener fires; uploadCaptureImage ignores paths until it
     * changes to START.
     */
    private int captureStatus = STATE_CAPTURE_INIT;
    private static final int STATE_CAPTURE_INIT = 0;
    private static final int STATE_CAPTURE_START = 1;

    /**
     * Posts each call state to the main looper. While no call remains, every state goes to
     * onCallsFinished, so the last call's CallEnd and CallReleased are handled there and not by
     * onCallEnd or onCallReleased.
     */
    private void dispatchCallState(final LinphoneCore lc, final LinphoneCall call, final LinphoneCall.State state, final String message) {
        timerHandler.post(new WeakRunnable<InCallFragment>(this) {
            @Override
            public void execute() {
                Log.d("callState stata = " + state.toString() + "; message = " + message);
                if (getOwner() != null && state != null) {
                    Activity activity = InCallFragment.this.getTalkActivity();
                    if (isOwnerValid() && activity != null) {
                        // The call count is read when the posted work runs, not when the event
                        // arrived.
                        if (LinphoneManager.getLc().getCallsNb() == 0) {
                            onCallsFinished(lc, call, state, message);
                            return;
                        } else {
                            Log.d("callState stata 22222 = " + state.toString() + "; message = " + message);
                            if (state == LinphoneCall.State.Idle) {
                                onIdle(lc, call, state, message);
                            } else if (state == LinphoneCall.State.IncomingReceived) {
                                onIncomingReceived(lc, call, state, message);
                            } else if (state == LinphoneCall.State.OutgoingInit) {
                                onOutgoingInit(lc, call, state, message);
                            } else if (state == LinphoneCall.State.OutgoingProgress) {
                                onOutgoingProgress(lc, call, state, message);
                            } else if (state == LinphoneCall.State.OutgoingRinging) {
                                onOutgoingRinging(lc, call, state, message);
                            } else if (state == LinphoneCall.State.OutgoingEarlyMedia) {
                                onOutgoingEarlyMedia(lc, call, state, message);
                            } else if (state == LinphoneCall.State.Connected) {
                                onConnected(lc, call, state, message);
                            } else if (state == LinphoneCall.State.StreamsRunning) {
                                onStreamsRunning(lc, call, state, message);
                            } else if (state == LinphoneCall.State.Pausing) {
                                onPausing(lc, call, state, message);
                            } else if (state == LinphoneCall.State.Paused) {
                                onPaused(lc, call, state, message);
                            } else if (state == LinphoneCall.State.Resuming) {
                                onResuming(lc, call, state, message);
                            } else if (state == LinphoneCall.State.Refered) {
                                onRefered(lc, call, state, message);
                            } else if (state == LinphoneCall.State.Error) {
                                onError(lc, call, state, message);
                            } else if (state == LinphoneCall.State.CallEnd) {
                                onCallEnd(lc, call, state, message);
                            } else if (state == LinphoneCall.State.PausedByRemote) {
                                onPausedByRemote(lc, call, state, message);
                            } else if (state == LinphoneCall.State.CallUpdatedByRemote) {
                                onCallUpdatedByRemote(lc, call, state, message);
                            } else if (state == LinphoneCall.State.CallIncomingEarlyMedia) {
                                onCallIncomingEarlyMedia(lc, call, state, message);
                            } else if (state == LinphoneCall.State.CallUpdating) {
                                onCallUpdating(lc, call, state, message);
                            } else if (state == LinphoneCall.State.CallReleased) {
                                onCallReleased(lc, call, state, message);
                            } else if (state == LinphoneCall.State.CallEarlyUpdatedByRemote) {
                                onCallEarlyUpdatedByRemote(lc, call, state, message);
                            } else if (state == LinphoneCall.State.CallEarlyUpdating) {
                                onCallEarlyUpdating(lc, call, state, message);
                            }
                            refreshActions();
                        }
                    }
                }
            }
        });
    }


    /** 上传截屏 **/
    private void uploadCaptureImage(final String imgPath) {
        // Uploads a captured frame and reports it as a call record. Paths are ignored until
        // capture has started, and the file must exist, be a regular file and hold at least one
        // byte.
        LogUtil.d("uploadCaptureImg path = " + imgPath + ";captureStatusCode = " + captureStatus);
        if (captureStatus != STATE_CAPTURE_INIT && !TextUtils.isEmpty(imgPath)) {
            File fileFacePicture = new File(imgPath);
            if (!fileFacePicture.exists() || fileFacePicture.isDirectory() || fileFacePicture.length() < 1) {
                return;
            }

            ImageUploader imageToQnUtils = new ImageUploader(App.getContext());
            TallenoDevice device = AppDataStore.getDevice();
            final VoipRoomVisitor visitor = new VoipRoomVisitor();
            visitor.setUnitId(device.getUnitId());
            visitor.setDeviceId(clientInfo.getName());
            visitor.setDoorCode("" + device.getDoorCode());
            visitor.setIsOpen(doorOpened ? "1" : "0");
            visitor.setOsType("1");
            visitor.setRoomCode(RoomCodeUtils.getRoomCode(device));
            visitor.setTelephone(ownerInfo.getName());
            visitor.setImage(imageUrl == null ? "" : imageUrl);

            final VoipRoom data = new VoipRoom();
            data.setRoom(roomName);
            // The door state is taken now, so the record reports whether the door had been opened
            // when the frame was captured.
            final boolean isOpen = doorOpened;
            imageToQnUtils.upload("common", fileFacePicture, "");
            imageToQnUtils.setCallback(new ImageUploader.UploadCallback() {
                @Override
                public void onSuccess(List<String> paths, String domain) {
                    LogUtil.d("InCallActivity onHandleIntent onSuccessedcallBack domain:\" + domain + \" mAutoShotFlag:\" + mAutoShotFlag");
                    // The image URL is the domain, or an empty string, followed by the first
                    // returned path; it is uploaded with the record and kept for a later
                    // door-opening record.
                    if (paths != null && paths.size() > 0) {
                        domain = TextUtils.isEmpty(domain) ? "" : domain;
                        String imgUrl = domain + paths.get(0);
                        uploadCallRecord(visitor, isOpen, imgUrl);
                        try {
                            imageUrl = imgUrl;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // 上传完图片之后删除
                    if (imgPath != null) {
                        LogUtil.d("jdoe", "InCallActivity imageToQnUtils  setPicCallback onSuccessedcallBack path:" + imgPath);
                        File file = new File(imgPath);
                        if (file.exists()) {
                            LogUtil.d("jdoe", "InCallActivity imageToQnUtils  setPicCallback onSuccessedcallBack delete file");
                            file.delete();
                        }
                    }
                }

                @Override
                public void onFailure() {
                    // 上传失败之后删除
                    if (imgPath != null) {
                        LogUtil.d("jdoe", "InCallActivity imageToQnUtils  setPicCallback onFailedcallBack path:" + imgPath);
                        File file = new File(imgPath);
                        if (file.exists()) {
                            LogUtil.d("jdoe", "InCallActivity imageToQnUtils  setPicCallback onFailedcallBack delete file");
                            file.delete();
                        }
                    }
                }
            });
        }
    }

    public void onPreviewReady() {

    }

    NoticeDialog lowNetDialog;

    /**
     * Offers to continue as audio. The prompt appears only in the foreground, for an answered SIP
     * call that is connected and not a phone fallback, and only when no such prompt is showing.
     */
    public void showLowNetDialog() {
        if (getTalkActivity() != null) {
            if (getTalkActivity().isInBackground()) {
                return;
            }
            if (callingPhone || !phoneConnected || !answered) {
                return;
            }
            if (lowNetDialog != null && lowNetDialog.isShowing()) {
                return;
            }
            lowNetDialog = (NoticeDialog) NoticeDialog.create(
                    getTalkActivity(), 2,
                    R.string.notice_warm, new BaseDialog.DialogCallback() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            // Confirm tries the switch at once without a failure message, then
                            // retries after 2000 ms with the message shown if the update still
                            // fails.
                            switchToAudioCall(false);
                            timerHandler.postDelayed(
                                    new WeakRunnable<InCallFragment>(InCallFragment.this) {
                                        @Override
                                        public void execute() {
                                            if (getOwner() != null) {
                                                switchToAudioCall(true);
                                            }
                                        }
                                    },
                                    2000);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {

                        }

                        @Override
                        public void onDismiss(Dialog dialog) {

                        }
                    });
            lowNetDialog.setMessage(R.string.talkback_low_net_changetovoice)
                    .setConfirmText(R.string.sure).setCancelText(R.string.cancel).show();
        }
    }

    /**
     * Marks the activity as switching and removes video from the current call through a call
     * update. A negative result is reported only when showTips is true. The layout then follows
     * the call's video state.
     */
    private void switchToAudioCall(boolean showTips) {
        getTalkActivity().setSwitching(true);
        LinphoneCall currentCall = LinphoneManager.getLc().getCurrentCall();
        if (currentCall != null) {
            LinphoneCallParams params = currentCall.getCurrentParamsCopy();
            if (params.getVideoEnabled()) {
                params.setVideoEnabled(false);
                int res = LinphoneManager.getLc().updateCall(currentCall, params);
                LogUtil.d("updateCall flag = " + res);
                if (showTips && res < 0) {
                    getTalkActivity().setSwitching(false);
                    getTalkActivity().showToast(R.string.talkback_to_audio_fail);
                }
            }
            updateVideoState(isVideoCall(currentCall));
        }
    }

    /**
     * Listener that holds its owner only weakly and forwards Linphone events into the fragment's
     * handlers.
     */
    class WeakListener<T> extends LinphoneCoreListenerBase {
        private WeakReference<T> ownerRef;

        public T getOwner() {
            return ownerRef == null ? null : ownerRef.get();
        }

        public WeakListener(T t) {
            ownerRef = new WeakReference<T>(t);
        }


        @Override
        public void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state, String smessage) {
            if (getOwner() != null) {
                String stateStr = state.toString();
                // The registration state is matched by its string form; only a failed registration
                // triggers any work.
                if (stateStr.equals(LinphoneCore.RegistrationState.RegistrationNone.toString())) {
                    InCallFragment.this.onRegistrationNone(lc, cfg, state, smessage);
                } else if (stateStr.equals(LinphoneCore.RegistrationState.RegistrationProgress.toString())) {
                    InCallFragment.this.onRegistrationProgress(lc, cfg, state, smessage);
                } else if (stateStr.equals(LinphoneCore.RegistrationState.RegistrationOk.toString())) {
                    InCallFragment.this.onRegistrationOk(lc, cfg, state, smessage);
                } else if (stateStr.equals(LinphoneCore.RegistrationState.RegistrationCleared.toString())) {
                    InCallFragment.this.onRegistrationCleared(lc, cfg, state, smessage);
                } else if (stateStr.equals(LinphoneCore.RegistrationState.RegistrationFailed.toString())) {
                    InCallFragment.this.onRegistrationFailed(lc, cfg, state, smessage);
                }
            }
        }

        @Override
        public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
            // Call-state handling is posted to the main looper through dispatchCallState, and the
            // method returns for any event that has a core, call or state.
            dispatchCallState(lc, call, state, message);
            if (!(lc == null && state == null && call == null)) {
                return;
            }

            String sstate = state.toString();

            Log.d("callState stata = " + sstate + "; message = " + message);

            if (getOwner() == null || state == null) {
                return;
            }
            if (!InCallFragment.this.isActive()) {
                return;
            }
            Activity activity = InCallFragment.this.getTalkActivity();
            if (activity == null) {
                return;
            }

            if (LinphoneManager.getLc().getCallsNb() == 0) {
                InCallFragment.this.onCallsFinished(lc, call, state, message);


                return;
            } else {
                Log.d("callState stata 22222 = " + sstate + "; message = " + message);

                if (state == LinphoneCall.State.Idle) {
                    InCallFragment.this.onIdle(lc, call, state, message);
                } else if (state == LinphoneCall.State.IncomingReceived) {
                    InCallFragment.this.onIncomingReceived(lc, call, state, message);
                } else if (state == LinphoneCall.State.OutgoingInit) {
                    InCallFragment.this.onOutgoingInit(lc, call, state, message);
                } else if (state == LinphoneCall.State.OutgoingProgress) {
                    InCallFragment.this.onOutgoingProgress(lc, call, state, message);
                } else if (state == LinphoneCall.State.OutgoingRinging) {
                    InCallFragment.this.onOutgoingRinging(lc, call, state, message);
                } else if (state == LinphoneCall.State.OutgoingEarlyMedia) {
                    InCallFragment.this.onOutgoingEarlyMedia(lc, call, state, message);
                } else if (state == LinphoneCall.State.Connected) {
                    InCallFragment.this.onConnected(lc, call, state, message);
                } else if (state == LinphoneCall.State.StreamsRunning) {
                    InCallFragment.this.onStreamsRunning(lc, call, state, message);
                } else if (state == LinphoneCall.State.Pausing) {
                    InCallFragment.this.onPausing(lc, call, state, message);
                } else if (state == LinphoneCall.State.Paused) {
                    InCallFragment.this.onPaused(lc, call, state, message);
                } else if (state == LinphoneCall.State.Resuming) {
                    InCallFragment.this.onResuming(lc, call, state, message);
                } else if (state == LinphoneCall.State.Refered) {
                    InCallFragment.this.onRefered(lc, call, state, message);
                } else if (state == LinphoneCall.State.Error) {
                    InCallFragment.this.onError(lc, call, state, message);
                } else if (state == LinphoneCall.State.CallEnd) {
                    InCallFragment.this.onCallEnd(lc, call, state, message);
                } else if (state == LinphoneCall.State.PausedByRemote) {
                    InCallFragment.this.onPausedByRemote(lc, call, state, message);
                } else if (state == LinphoneCall.State.CallUpdatedByRemote) {
                    InCallFragment.this.onCallUpdatedByRemote(lc, call, state, message);
                } else if (state == LinphoneCall.State.CallIncomingEarlyMedia) {
                    InCallFragment.this.onCallIncomingEarlyMedia(lc, call, state, message);
                } else if (state == LinphoneCall.State.CallUpdating) {
                    InCallFragment.this.onCallUpdating(lc, call, state, message);
                } else if (state == LinphoneCall.State.CallReleased) {
                    InCallFragment.this.onCallReleased(lc, call, state, message);
                } else if (state == LinphoneCall.State.CallEarlyUpdatedByRemote) {
                    InCallFragment.this.onCallEarlyUpdatedByRemote(lc, call, state, message);
                } else if (state == LinphoneCall.State.CallEarlyUpdating) {
                    InCallFragment.this.onCallEarlyUpdating(lc, call, state, message);
                }
            }
            refreshActions();
        }

        /**
         * Interprets keys pressed by the answering side: '0' answers, '#' opens the door, and '*'
         * or 'a' offer the switch to audio. UI work is posted to timerHandler, while the answer
         * flag and audio routing change on the calling thread.
         */
        @Override
        public void dtmfReceived(LinphoneCore lc, LinphoneCall call, int dtmf) {
            android.util.Log.e("jdoe", "dtmf = " + dtmf);
            if (dtmf == '0') {  //接起通话
                // Only the first '0' counts: it unmutes the mic, turns the speaker on and cancels
                // the timers through notifyAnswered.
                if (!answered) {
                    answered = true;
                    lc.muteMic(false);
                    lc.enableSpeaker(true);
                    if (!oldManCall) {
                    }
                    timerHandler.post(new WeakRunnable<InCallFragment>(InCallFragment.this) {

                        @Override
                        public void execute() {
                            notifyAnswered();
                        }
                    });
                }
            } else if (dtmf == '#') { //开门
                timerHandler.post(new WeakRunnable<InCallFragment>(InCallFragment.this) {
                    @Override
                    public void execute() {
                        openDoorWithAuth();
                    }
                });
            } else if (dtmf == '*') {
                LogUtil.d("jdoe", "InCallFragment dtmf '*' in");

                if (lc != null) {
                    LogUtil.d("jdoe", "InCallFragment setVideoBps in");
                    LogUtil.d("jdoe", "InCallFragment setVideoBps out");
                    timerHandler.post(new WeakRunnable<InCallFragment>(InCallFragment.this) {
                        @Override
                        public void execute() {
                            showLowNetDialog();
                        }
                    });
                }

                LogUtil.d("jdoe", "InCallFragment dtmf '*' out");
            } else if (dtmf == 'a' || dtmf == 'A') {
                LogUtil.d("jdoe", "InCallFragment dtmf 'a' in");
                timerHandler.post(new WeakRunnable<InCallFragment>(InCallFragment.this) {
                    @Override
                    public void execute() {
                        showLowNetDialog();
                    }
                });
                LogUtil.d("jdoe", "InCallFragment dtmf 'a' out");
            }
        }
    }

}

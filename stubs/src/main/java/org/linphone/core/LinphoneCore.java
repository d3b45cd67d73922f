// Stand-in for liblinphone's org.linphone.core.LinphoneCore: a phone engine in memory. It keeps
// accounts (proxy configs + auth infos) and calls, moves each call through its states and tells
// the listeners. The remote side (server, door panel, resident) is played through the remote*()
// methods: register result, incoming call, answer, DTMF, re-INVITE, hang-up, transfer target.
package org.linphone.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every state change and listener call happens at once on the caller's thread, whereas liblinphone
 * delivers them from its iterate loop.
 */
public class LinphoneCore {

    public enum RegistrationState {
        RegistrationNone, RegistrationProgress, RegistrationOk, RegistrationCleared, RegistrationFailed
    }

    private final List<LinphoneCoreListener> listeners = new CopyOnWriteArrayList<>();
    private final List<LinphoneProxyConfig> proxyConfigs = new ArrayList<>();
    private final List<LinphoneAuthInfo> authInfos = new ArrayList<>();
    private final List<LinphoneCall> calls = new ArrayList<>();
    private final Set<String> onlineUsers = new HashSet<>();
    private LinphoneProxyConfig defaultProxy;
    private LinphoneCall currentCall;
    private boolean videoAutoInitiate;
    private boolean videoAutoAccept;
    private boolean videoCapture = true;
    private boolean videoDisplay = true;
    private boolean micMuted;
    private boolean speakerEnabled;
    private boolean streamsRunning;
    private String para;

    // ---- accounts ----

    public void addAuthInfo(LinphoneAuthInfo info) {
        authInfos.add(info);
    }

    /**
     * Matches on username and domain only, with a null domain on either side matching any; the
     * realm is ignored, unlike liblinphone, which also matches it.
     */
    public LinphoneAuthInfo findAuthInfo(String username, String realm, String domain) {
        for (LinphoneAuthInfo info : authInfos) {
            if (info.getUsername().equals(username)
                    && (domain == null || info.getDomain() == null || domain.equals(info.getDomain()))) {
                return info;
            }
        }
        return null;
    }

    public void removeAuthInfo(LinphoneAuthInfo info) {
        authInfos.remove(info);
    }

    public LinphoneAuthInfo[] getAuthInfosList() {
        return authInfos.toArray(new LinphoneAuthInfo[0]);
    }

    /** Adds the account and starts its registration (RegistrationProgress). */
    public void addProxyConfig(LinphoneProxyConfig cfg) {
        proxyConfigs.add(cfg);
        if (defaultProxy == null) {
            defaultProxy = cfg;
        }
        // Registration succeeds at once with no server exchange: Progress then Ok are reported
        // within this call, so it fails only if setRegistration is called later.
        setRegistration(cfg, RegistrationState.RegistrationProgress, "Registration in progress");
        setRegistration(cfg, RegistrationState.RegistrationOk, "Registration successful");
    }

    public void removeProxyConfig(LinphoneProxyConfig cfg) {
        proxyConfigs.remove(cfg);
        if (defaultProxy == cfg) {
            defaultProxy = proxyConfigs.isEmpty() ? null : proxyConfigs.get(0);
        }
        setRegistration(cfg, RegistrationState.RegistrationCleared, "Registration cleared");
    }

    public LinphoneProxyConfig[] getProxyConfigList() {
        return proxyConfigs.toArray(new LinphoneProxyConfig[0]);
    }

    public void setDefaultProxyConfig(LinphoneProxyConfig cfg) {
        defaultProxy = cfg;
    }

    public LinphoneProxyConfig getDefaultProxyConfig() {
        return defaultProxy;
    }

    // ---- listeners and settings ----

    public void addListener(LinphoneCoreListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LinphoneCoreListener listener) {
        listeners.remove(listener);
    }

    public List<LinphoneCoreListener> getListeners() {
        return new ArrayList<>(listeners);
    }

    public void setVideoPolicy(boolean autoInitiate, boolean autoAccept) {
        videoAutoInitiate = autoInitiate;
        videoAutoAccept = autoAccept;
    }

    public boolean getVideoAutoInitiatePolicy() {
        return videoAutoInitiate;
    }

    public boolean getVideoAutoAcceptPolicy() {
        return videoAutoAccept;
    }

    public void enableVideo(boolean capture, boolean display) {
        videoCapture = capture;
        videoDisplay = display;
    }

    public boolean isVideoEnabled() {
        return videoCapture || videoDisplay;
    }

    public void muteMic(boolean muted) {
        micMuted = muted;
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    public void enableSpeaker(boolean enabled) {
        speakerEnabled = enabled;
    }

    public boolean isSpeakerEnabled() {
        return speakerEnabled;
    }

    public boolean isStreamsRunning() {
        return streamsRunning;
    }

    /** The number the last ended call asked to be transferred to (set by the remote side), or null. */
    public String getPara() {
        return para;
    }

    // ---- calls ----

    public LinphoneCall getCurrentCall() {
        return currentCall;
    }

    public LinphoneCall[] getCalls() {
        return calls.toArray(new LinphoneCall[0]);
    }

    public int getCallsNb() {
        return calls.size();
    }

    /**
     * Conferences are not modelled: this is always false and terminateConference does nothing,
     * unlike liblinphone.
     */
    public boolean isInConference() {
        return false;
    }

    public void terminateConference() {
    }

    public LinphoneCallParams createCallParams(LinphoneCall call) {
        return call == null ? new LinphoneCallParams(videoAutoInitiate) : call.getCurrentParamsCopy();
    }

    /** Calls user@domain of the default account; null without a registered-or-registering account. */
    public LinphoneCall invite(String user, String displayName, boolean video) {
        if (defaultProxy == null) {
            return null;
        }
        LinphoneCall call = new LinphoneCall(false, new LinphoneAddress(displayName, user, defaultProxy.getDomain()), video);
        calls.add(call);
        currentCall = call;
        para = null;
        // No server is contacted: the call reaches OutgoingRinging before this returns and stays
        // there until remoteAnswer, remoteError or remoteHangUp.
        changeState(call, LinphoneCall.State.OutgoingInit, "Starting outgoing call");
        changeState(call, LinphoneCall.State.OutgoingProgress, "Outgoing call in progress");
        changeState(call, LinphoneCall.State.OutgoingRinging, "Remote ringing");
        return call;
    }

    public void acceptCallWithParams(LinphoneCall call, LinphoneCallParams params) {
        if (!calls.contains(call)) {
            return;
        }
        call.setCurrentParams(params);
        currentCall = call;
        // Goes straight to Connected and then StreamsRunning with no media negotiation, as
        // liblinphone would need.
        changeState(call, LinphoneCall.State.Connected, "Connected");
        startStreams(call);
    }

    public void acceptCallUpdate(LinphoneCall call, LinphoneCallParams params) throws LinphoneCoreException {
        if (!calls.contains(call)) {
            throw new LinphoneCoreException("no such call");
        }
        call.setCurrentParams(params);
        startStreams(call);
    }

    /** Re-INVITE with new params; -1 when the call is gone. */
    public int updateCall(LinphoneCall call, LinphoneCallParams params) {
        if (call == null || !calls.contains(call)) {
            return -1;
        }
        // Passes through CallUpdating to StreamsRunning at once, without waiting for the remote
        // side to answer the re-INVITE.
        changeState(call, LinphoneCall.State.CallUpdating, "Updating call");
        call.setCurrentParams(params);
        startStreams(call);
        return 0;
    }

    public void declineCall(LinphoneCall call, Reason reason) {
        end(call, "Call declined: " + reason);
    }

    public void terminateCall(LinphoneCall call) {
        end(call, "Call terminated");
    }

    public void terminateAllCalls() {
        for (LinphoneCall call : getCalls()) {
            end(call, "Call terminated");
        }
    }

    public void sendDtmf(char dtmf) {
        if (currentCall != null) {
            // Only records the digit on the current call; no tone goes out, unlike liblinphone.
            currentCall.addSentDtmf(dtmf);
        }
    }

    // ---- the remote side ----

    /** The registrar answers the account's registration. */
    public void setRegistration(LinphoneProxyConfig cfg, RegistrationState state, String message) {
        cfg.setState(state);
        for (LinphoneCoreListener l : listeners) {
            l.registrationState(this, cfg, state, message);
        }
    }

    /** Marks a user as registered (reachable) on the server, or not. */
    public void setUserOnline(String user, boolean online) {
        if (online) {
            onlineUsers.add(user);
        } else {
            onlineUsers.remove(user);
        }
    }

    public boolean isUserOnline(String user) {
        return onlineUsers.contains(user);
    }

    /** A remote party calls in: "displayName" <sip:userName@domain>. */
    public LinphoneCall remoteIncomingCall(String displayName, String userName, boolean video) {
        String domain = defaultProxy == null ? null : defaultProxy.getDomain();
        LinphoneCall call = new LinphoneCall(true, new LinphoneAddress(displayName, userName, domain), video);
        calls.add(call);
        changeState(call, LinphoneCall.State.IncomingReceived, "Incoming call");
        return call;
    }

    /** The called party picks up an outgoing call. */
    public void remoteAnswer(LinphoneCall call) {
        changeState(call, LinphoneCall.State.Connected, "Connected");
        startStreams(call);
    }

    public void remoteDtmf(LinphoneCall call, char dtmf) {
        for (LinphoneCoreListener l : listeners) {
            l.dtmfReceived(this, call, dtmf);
        }
    }

    /** The remote side asks to change the media (re-INVITE). */
    public void remoteUpdate(LinphoneCall call, boolean video) {
        call.setRemoteParams(new LinphoneCallParams(video));
        changeState(call, LinphoneCall.State.CallUpdatedByRemote, "Call updated by remote");
    }

    public void remoteError(LinphoneCall call, String message) {
        calls.remove(call);
        forgetCurrent(call);
        changeState(call, LinphoneCall.State.Error, message);
        changeState(call, LinphoneCall.State.CallReleased, "Call released");
    }

    /** The remote side hangs up; transferTo, when not null, is the number it hands the call to. */
    public void remoteHangUp(LinphoneCall call, String transferTo) {
        para = transferTo;
        end(call, "Call terminated");
    }

    private void startStreams(LinphoneCall call) {
        streamsRunning = true;
        changeState(call, LinphoneCall.State.StreamsRunning, "Streams running");
    }

    private void end(LinphoneCall call, String message) {
        if (call == null || !calls.remove(call)) {
            return;
        }
        forgetCurrent(call);
        changeState(call, LinphoneCall.State.CallEnd, message);
        changeState(call, LinphoneCall.State.CallReleased, "Call released");
    }

    private void forgetCurrent(LinphoneCall call) {
        if (currentCall == call) {
            currentCall = null;
        }
        if (calls.isEmpty()) {
            streamsRunning = false;
        }
    }

    private void changeState(LinphoneCall call, LinphoneCall.State state, String message) {
        call.setState(state);
        for (LinphoneCoreListener l : listeners) {
            l.callState(this, call, state, message);
        }
    }
}

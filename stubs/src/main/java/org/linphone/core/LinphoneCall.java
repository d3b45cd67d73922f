// Stand-in for liblinphone's org.linphone.core.LinphoneCall: one call, moved through its states by the core.
package org.linphone.core;

public class LinphoneCall {

    public enum State {
        Idle, IncomingReceived, OutgoingInit, OutgoingProgress, OutgoingRinging, OutgoingEarlyMedia,
        Connected, StreamsRunning, Pausing, Paused, Resuming, Refered, Error, CallEnd, PausedByRemote,
        CallUpdatedByRemote, CallIncomingEarlyMedia, CallUpdating, CallReleased, CallEarlyUpdatedByRemote,
        CallEarlyUpdating
    }

    private final boolean incoming;
    private final LinphoneAddress remoteAddress;
    private State state = State.Idle;
    private LinphoneCallParams currentParams;
    private LinphoneCallParams remoteParams;
    private boolean cameraEnabled;
    /**
     * Starts at 4.0 and changes only through setCurrentQuality, while liblinphone measures quality
     * during the call.
     */
    private float quality = 4.0f;
    private final StringBuilder sentDtmfs = new StringBuilder();

    LinphoneCall(boolean incoming, LinphoneAddress remoteAddress, boolean video) {
        this.incoming = incoming;
        this.remoteAddress = remoteAddress;
        this.currentParams = new LinphoneCallParams(video);
        this.remoteParams = new LinphoneCallParams(video);
    }

    public boolean isIncoming() {
        return incoming;
    }

    public LinphoneAddress getRemoteAddress() {
        return remoteAddress;
    }

    public State getState() {
        return state;
    }

    void setState(State state) {
        this.state = state;
    }

    public LinphoneCallParams getCurrentParamsCopy() {
        return currentParams.copy();
    }

    void setCurrentParams(LinphoneCallParams params) {
        currentParams = params.copy();
    }

    public LinphoneCallParams getRemoteParams() {
        return remoteParams.copy();
    }

    void setRemoteParams(LinphoneCallParams params) {
        remoteParams = params.copy();
    }

    /**
     * Only records the flag; no camera is switched as in liblinphone.
     */
    public void enableCamera(boolean enabled) {
        cameraEnabled = enabled;
    }

    public boolean cameraEnabled() {
        return cameraEnabled;
    }

    /** Media (ICE etc.) negotiation still running: never, here. */
    public boolean mediaInProgress() {
        return false;
    }

    /** 0 (worst) to 5 (best). */
    public float getCurrentQuality() {
        return quality;
    }

    public void setCurrentQuality(float quality) {
        this.quality = quality;
    }

    /** The DTMF digits this side sent. */
    public String getSentDtmfs() {
        return sentDtmfs.toString();
    }

    void addSentDtmf(char dtmf) {
        sentDtmfs.append(dtmf);
    }
}

// Stand-in for liblinphone's org.linphone.core.LinphoneCallParams: the media settings of a call.
package org.linphone.core;

/**
 * Holds only the video and low-bandwidth flags; liblinphone's params also carry encryption and
 * bandwidth settings.
 */
public class LinphoneCallParams {
    private boolean videoEnabled;
    private boolean lowBandwidth;

    public LinphoneCallParams(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    public LinphoneCallParams copy() {
        LinphoneCallParams p = new LinphoneCallParams(videoEnabled);
        p.lowBandwidth = lowBandwidth;
        return p;
    }

    public boolean getVideoEnabled() {
        return videoEnabled;
    }

    public void setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
    }

    public boolean isLowBandwidthEnabled() {
        return lowBandwidth;
    }

    public void enableLowBandwidth(boolean enabled) {
        lowBandwidth = enabled;
    }
}

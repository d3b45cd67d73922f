// Stand-in for the linphone-android app class org.linphone.LinphoneManager: owns the one core while
// the SIP service runs (createAndStart .. destroy); includes this product's additions
// (getStreamsRunningFlag, newOutgoingCallPhone: a phone call through the SIP gateway).
package org.linphone;

import android.content.Context;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;

public class LinphoneManager {
    private static LinphoneManager instance;

    public String wizardLoginViewDomain;
    private final LinphoneCore lc = new LinphoneCore();

    private LinphoneManager() {
    }

    public static synchronized LinphoneManager createAndStart(Context context) {
        if (instance == null) {
            instance = new LinphoneManager();
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.lc.terminateAllCalls();
        }
        instance = null;
    }

    public static synchronized boolean isInstanciated() {
        return instance != null;
    }

    public static synchronized LinphoneManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("Linphone Manager should be created before accessed");
        }
        return instance;
    }

    public static synchronized LinphoneCore getLc() {
        return instance == null ? null : instance.lc;
    }

    public static synchronized LinphoneCore getLcIfManagerNotDestroyedOrNull() {
        return getLc();
    }

    /** Turns video on for the current call; false without a call. */
    public boolean addVideo() {
        LinphoneCall call = lc.getCurrentCall();
        if (call == null) {
            return false;
        }
        LinphoneCallParams params = call.getCurrentParamsCopy();
        if (!params.getVideoEnabled()) {
            params.setVideoEnabled(true);
            lc.updateCall(call, params);
        }
        return true;
    }

    public boolean acceptCallWithParams(LinphoneCall call, LinphoneCallParams params) {
        lc.acceptCallWithParams(call, params);
        return true;
    }

    public boolean getStreamsRunningFlag() {
        return lc.isStreamsRunning();
    }

    /** A call to a phone number: the SIP gateway of the default account dials it. */
    public void newOutgoingCallPhone(String address, String displayName) {
        lc.invite(address, displayName, false);
    }

    public LinphoneCall newOutgoingCall(String address, String displayName) {
        return lc.invite(address, displayName, true);
    }
}

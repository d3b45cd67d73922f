// Stand-in for the linphone-android app class org.linphone.LinphoneUtils.
package org.linphone;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;

import java.util.Arrays;
import java.util.List;

public final class LinphoneUtils {
    private LinphoneUtils() {
    }

    public static List<LinphoneCall> getLinphoneCalls(LinphoneCore lc) {
        // A fixed-size list, so add or remove throws, unlike linphone-android, which returns a
        // modifiable ArrayList copy.
        return Arrays.asList(lc.getCalls());
    }

    public static boolean isCallEstablished(LinphoneCall call) {
        if (call == null) {
            return false;
        }
        LinphoneCall.State state = call.getState();
        return state == LinphoneCall.State.Connected || state == LinphoneCall.State.StreamsRunning
                || state == LinphoneCall.State.Paused || state == LinphoneCall.State.PausedByRemote
                || state == LinphoneCall.State.Pausing || state == LinphoneCall.State.CallUpdating
                || state == LinphoneCall.State.CallUpdatedByRemote || state == LinphoneCall.State.Resuming;
    }
}

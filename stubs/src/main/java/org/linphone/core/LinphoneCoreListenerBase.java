// Stand-in for liblinphone's org.linphone.core.LinphoneCoreListenerBase: a listener that ignores everything.
package org.linphone.core;

public class LinphoneCoreListenerBase implements LinphoneCoreListener {
    public LinphoneCoreListenerBase() {
    }

    @Override
    public void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state, String message) {
    }

    @Override
    public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
    }

    @Override
    public void dtmfReceived(LinphoneCore lc, LinphoneCall call, int dtmf) {
    }
}

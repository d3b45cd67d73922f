// Stand-in for liblinphone's org.linphone.core.LinphoneCoreListener: what the core tells the app.
package org.linphone.core;

public interface LinphoneCoreListener {
    void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state, String message);

    void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message);

    void dtmfReceived(LinphoneCore lc, LinphoneCall call, int dtmf);
}

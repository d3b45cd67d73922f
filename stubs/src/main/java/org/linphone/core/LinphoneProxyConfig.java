// Stand-in for liblinphone's org.linphone.core.LinphoneProxyConfig: one SIP account registration.
package org.linphone.core;

public class LinphoneProxyConfig {
    private final String identity;
    private final String domain;
    private String displayName;
    private LinphoneCore.RegistrationState state = LinphoneCore.RegistrationState.RegistrationNone;

    public LinphoneProxyConfig(String identity, String domain) {
        this.identity = identity;
        this.domain = domain;
    }

    public String getIdentity() {
        return identity;
    }

    /**
     * This stub reports the domain as the realm; liblinphone keeps a separate realm, which may
     * differ from the domain.
     */
    public String getRealm() {
        return domain;
    }

    public String getDomain() {
        return domain;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public LinphoneCore.RegistrationState getState() {
        return state;
    }

    void setState(LinphoneCore.RegistrationState state) {
        this.state = state;
    }

    public boolean isRegistered() {
        return state == LinphoneCore.RegistrationState.RegistrationOk;
    }
}

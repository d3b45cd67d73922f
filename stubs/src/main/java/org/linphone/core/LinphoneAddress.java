// Stand-in for liblinphone's org.linphone.core.LinphoneAddress: a SIP address "Name" <sip:user@domain>.
package org.linphone.core;

public class LinphoneAddress {
    private final String displayName;
    private final String userName;
    private final String domain;

    public LinphoneAddress(String displayName, String userName, String domain) {
        this.displayName = displayName;
        this.userName = userName;
        this.domain = domain;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUserName() {
        return userName;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * Built only from user and domain; liblinphone's URI also keeps port and parameters.
     */
    public String asStringUriOnly() {
        return "sip:" + userName + "@" + domain;
    }

    @Override
    public String toString() {
        return (displayName == null ? "" : "\"" + displayName + "\" ") + "<" + asStringUriOnly() + ">";
    }
}

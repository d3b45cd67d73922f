// Stand-in for liblinphone's org.linphone.core.LinphoneAuthInfo: the credentials of one SIP account.
package org.linphone.core;

/**
 * Fields are fixed at construction; liblinphone's auth info also has setters and an ha1 hash.
 */
public class LinphoneAuthInfo {
    private final String username;
    private final String password;
    private final String realm;
    private final String domain;

    public LinphoneAuthInfo(String username, String password, String realm, String domain) {
        this.username = username;
        this.password = password;
        this.realm = realm;
        this.domain = domain;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getRealm() {
        return realm;
    }

    public String getDomain() {
        return domain;
    }
}

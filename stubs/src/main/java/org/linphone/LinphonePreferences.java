// Stand-in for the linphone-android app class org.linphone.LinphonePreferences: the SIP settings
// (video on, no provisioning screen, video requests asked) and the accounts of the core.
package org.linphone;

import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneProxyConfig;

public class LinphonePreferences {
    private static LinphonePreferences instance;

    /**
     * Kept only in memory with these defaults; linphone-android stores these settings in the
     * core's config.
     */
    private boolean videoEnabled = true;
    private boolean autoAcceptVideo = false;

    public static synchronized LinphonePreferences instance() {
        if (instance == null) {
            instance = new LinphonePreferences();
        }
        return instance;
    }

    /**
     * Always false here; linphone-android reads it from the app's config.
     */
    public boolean isProvisioningLoginViewEnabled() {
        return false;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public void enableVideo(boolean enabled) {
        videoEnabled = enabled;
    }

    public boolean shouldAutomaticallyAcceptVideoRequests() {
        return autoAcceptVideo;
    }

    public void setAutomaticallyAcceptVideoRequests(boolean accept) {
        autoAcceptVideo = accept;
    }

    private LinphoneProxyConfig[] accounts() {
        LinphoneCore lc = LinphoneManager.getLc();
        return lc == null ? new LinphoneProxyConfig[0] : lc.getProxyConfigList();
    }

    public int getAccountCount() {
        return accounts().length;
    }

    public void setDefaultAccount(int index) {
        LinphoneProxyConfig[] list = accounts();
        if (index >= 0 && index < list.length) {
            LinphoneManager.getLc().setDefaultProxyConfig(list[index]);
        }
    }

    public void setAccountDisplayName(int index, String name) {
        LinphoneProxyConfig[] list = accounts();
        if (index >= 0 && index < list.length) {
            list[index].setDisplayName(name);
        }
    }
}

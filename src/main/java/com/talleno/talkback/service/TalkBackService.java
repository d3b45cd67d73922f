package com.talleno.talkback.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneAuthInfo;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;
import org.linphone.core.LinphoneProxyConfig;

/**
 * The app's SIP phone: starts and stops the SIP core (LinphoneManager), registers the accounts the
 * talk screen uses, places calls and hands the core's events to listeners. Message 0 on
 * {@link #handler} stops the core (the boot receiver arms it 5 minutes after each start).
 */
public class TalkBackService {
    public static final int MSG_STOP_TALKBACK_SERVICE = 0;

    private static TalkBackService instance;

    private final Context context;
    private String phoneNumber;
    private String unitCode;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_STOP_TALKBACK_SERVICE) {
                stopTalkBackService();
            }
        }
    };

    private TalkBackService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TalkBackService getInstance(Context context) {
        if (instance == null) {
            instance = new TalkBackService(context);
        }
        return instance;
    }

    public TalkBackService setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public TalkBackService setUnitCode(String unitCode) {
        this.unitCode = unitCode;
        return this;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUnitCode() {
        return unitCode;
    }

    /** Starts the SIP core; the account at defaultAccount becomes the default once it exists. */
    public void startTalkBackService(int defaultAccount) {
        LinphoneManager.createAndStart(context);
        LinphoneProxyConfig[] accounts = LinphoneManager.getLc().getProxyConfigList();
        if (defaultAccount >= 0 && defaultAccount < accounts.length) {
            LinphoneManager.getLc().setDefaultProxyConfig(accounts[defaultAccount]);
        }
    }

    public void stopTalkBackService() {
        LinphoneManager.destroy();
    }

    /**
     * Registers the SIP account user@domain (password as given) unless it is already there.
     * transport: the transport type the server uses (kept by the server's config, not used here).
     */
    public void registerAccount(String user, String password, String domain, int transport) {
        LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null || user == null) {
            return;
        }
        String identity = "sip:" + user + "@" + domain;
        for (LinphoneProxyConfig cfg : lc.getProxyConfigList()) {
            if (cfg.getIdentity().equals(identity)) {
                return;
            }
        }
        lc.addAuthInfo(new LinphoneAuthInfo(user, password, domain, domain));
        lc.addProxyConfig(new LinphoneProxyConfig(identity, domain));
    }

    public boolean addListener(LinphoneCoreListenerBase listener) {
        LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null) {
            return false;
        }
        lc.addListener(listener);
        return true;
    }

    public void removeListener(LinphoneCoreListenerBase listener) {
        LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            lc.removeListener(listener);
        }
    }

    /** Calls the account with this display name; false when there is no core or no account to call from. */
    public boolean call(String account, String displayName) {
        LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null || account == null || account.isEmpty()) {
            return false;
        }
        return LinphoneManager.getInstance().newOutgoingCall(account, displayName) != null;
    }

    /** Whether the account is registered on the SIP server (reachable). */
    public boolean isOnline(String account) {
        LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        return lc != null && lc.isUserOnline(account);
    }
}

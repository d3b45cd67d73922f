package com.torsano.oeshop.models;

import android.content.Context;

import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.settings.AppSettings;

/**
 * The logged-in user, as kept in the session store.
 */
public class User {
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_TEL = "tel";

    private final AppComponent session;

    private User(AppComponent session) {
        this.session = session;
    }

    public static User getIns(Context context) {
        return new User(AppSettings.get(context));
    }

    public String getUserId() {
        return session.getString(KEY_USER_ID);
    }

    public String getTel() {
        return session.getString(KEY_TEL);
    }

    /** Logs the user out of this device; keepTel keeps the phone number for the login form. */
    public static void clearUserMsg(Context context, boolean keepTel) {
        AppComponent session = AppSettings.get(context);
        session.setToken("");
        session.setXid("");
        session.putString(KEY_USER_ID, "");
        if (!keepTel) {
            session.putString(KEY_TEL, "");
        }
    }
}

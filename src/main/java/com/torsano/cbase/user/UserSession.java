package com.torsano.cbase.user;

import android.content.Context;

import com.torsano.oeshop.core.AppComponent;

/**
 * The user session as the push and call libraries reach it: the app's one session store.
 */
public class UserSession extends AppComponent {

    private UserSession(Context context) {
        super(context);
    }

    public static UserSession getInstance(Context context) {
        return new UserSession(context);
    }

    /**
     * The logged-in user's id (the session's xid).
     */
    public String getUserId() {
        return getXid();
    }
}

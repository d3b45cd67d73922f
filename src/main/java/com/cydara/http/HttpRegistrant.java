/*
 * Stores the login in a private SharedPreferences file behind one eagerly created singleton; each
 * save writes its keys with apply, and each getter reads them back with a default.
 */
package com.cydara.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.torsano.oeshop.App;

/**
 * Keeps this back end's login: user id, session id and whether the user is logged in.
 */
public class HttpRegistrant {
    private static final HttpRegistrant INSTANCE = new HttpRegistrant();

    public static HttpRegistrant getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return App.getContext().getSharedPreferences("cydara_login", Context.MODE_PRIVATE);
    }

    public void saveUserIdAndSessionId(String userId, String sessionId) {
        // Both ids go in one editor commit, so they are written together; apply persists them in
        // the background.
        preferences().edit().putString("userId", userId).putString("sessionId", sessionId).apply();
    }

    public void saveIsToLogin(boolean isToLogin) {
        preferences().edit().putBoolean("isToLogin", isToLogin).apply();
    }

    public String getUserId() {
        // Null until the first save; getSessionId behaves the same way.
        return preferences().getString("userId", null);
    }

    public String getSessionId() {
        return preferences().getString("sessionId", null);
    }

    public boolean isToLogin() {
        return preferences().getBoolean("isToLogin", false);
    }
}

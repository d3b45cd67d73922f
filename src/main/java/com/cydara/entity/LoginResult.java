package com.cydara.entity;

/**
 * The answer to a login: the user's id and the session the server opened.
 */
public class LoginResult extends HttpResult {
    private String userID;
    private String sessionID;

    public String getUserID() {
        return userID;
    }

    public String getSessionID() {
        return sessionID;
    }
}

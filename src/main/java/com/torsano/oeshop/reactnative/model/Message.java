package com.torsano.oeshop.reactnative.model;

/**
 * A notice to the home page's JS (sent as JSON): which members' state to refresh.
 */
public class Message {
    public String refreshMembersState;
}

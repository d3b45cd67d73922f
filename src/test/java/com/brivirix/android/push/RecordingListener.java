/*
 * Test double for PushListener that turns each callback into a string in calls, in the order they
 * arrive, so a test can compare the whole sequence as one list. Clicked messages are also kept
 * whole in clicked, so their title, alert and extras can be checked. Message callbacks record only
 * getExtras.
 */
package com.brivirix.android.push;

import android.content.Context;

import com.brivirix.android.push.bean.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * A PushListener that writes down each call, as "method:value".
 */
class RecordingListener implements PushListener {
    final List<String> calls = new ArrayList<>();
    final List<Message> clicked = new ArrayList<>();

    @Override
    public void onRegistered(Context context) {
        calls.add("registered");
    }

    @Override
    public void onUnregistered(Context context) {
        calls.add("unregistered");
    }

    @Override
    public void onMessageArrived(Context context, Message message) {
        calls.add("arrived:" + message.getExtras());
    }

    @Override
    public void onMessageClicked(Context context, Message message) {
        calls.add("clicked:" + message.getExtras());
        clicked.add(message);
    }

    @Override
    public void onAliasBound(Context context, String alias) {
        calls.add("bound:" + alias);
    }

    @Override
    public void onAliasUnbound(Context context, String alias) {
        calls.add("unbound:" + alias);
    }
}

/*
 * Process-wide singleton that remembers recent call ids to filter duplicates and holds the
 * ringtone and notification of the current call so cancelCall can stop both.
 */
package com.talleno.call.ringer;

import android.util.Log;

import com.talleno.call.ongoingnotify.CallNotificationBuilder;

import java.util.LinkedList;

public class CallNoticeManager {
    /**
     * Newest id first, and never more than six ids.
     */
    private LinkedList<String> callIds = new LinkedList<>();
    private static CallNoticeManager instance;
    private RingtonePlayer ringer;
    private CallNotificationBuilder.OngoingCallNotification notification = null;

    public static synchronized CallNoticeManager getInstance() {
        if (instance == null)
            instance = new CallNoticeManager();
        return instance;
    }

    /**
     * Replaces the earlier handlers without stopping them, so cancelCall reaches only the latest
     * pair.
     */
    public void setHandlers(CallNotificationBuilder.OngoingCallNotification notification, RingtonePlayer player) {
        this.notification = notification;
        this.ringer = player;
    }

    public void stopRinging() {
        if (this.ringer != null)
            this.ringer.stop();
    }

    public void cancelCall() {
        stopRinging();
        if (notification != null)
            notification.dismiss();
    }

    /**
     * Returns false for an id already held; otherwise stores it at the front, e.g. after ids A to
     * F, adding G gives seven entries and removing index 6 drops A.
     */
    public synchronized boolean isNewCall(String callId) {
        boolean r = true;
        for (int i = 0; i < callIds.size(); i++) {
            if (callId.equals(callIds.get(i))) {
                r = false;
                Log.i("NoticeManager", "isHandleCall callId:" + callId + "  return " + r);
                return r;
            }
        }
        callIds.add(0, callId);
        if (callIds.size() > 6)
            callIds.remove(6);
        Log.i("NoticeManager", "isHandleCall callId:" + callId + "  return " + r);
        return r;
    }

}

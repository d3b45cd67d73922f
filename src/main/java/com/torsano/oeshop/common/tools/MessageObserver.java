package com.torsano.oeshop.common.tools;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Unread-message counts of the main navigation entries.
 */
public class MessageObserver {

    public interface MsgCountReceiver {
        void onMsgCountChanged(int count);
    }

    /**
     * Tells the screens showing a count that it changed: a local broadcast whose action is the
     * string of channelId (e.g. R.string.bc_new_feedback_msg_count).
     */
    public static void notifyMessageChanged(Context context, int channelId) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(context.getString(channelId)));
    }
}

package com.torsano.oeshop.common.tools;

/**
 * Unread-message counts of the main navigation entries.
 */
public class MessageObserver {

    public interface MsgCountReceiver {
        void onMsgCountChanged(int count);
    }
}

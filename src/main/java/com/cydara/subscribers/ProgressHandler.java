package com.cydara.subscribers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows a request's progress on the main thread: message 1 tells the listener the request started.
 */
public class ProgressHandler extends Handler {
    public static final int SHOW_PROGRESS = 1;

    private final SubscriberListener listener;

    public ProgressHandler(SubscriberListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == SHOW_PROGRESS && listener != null) {
            listener.onStart();
        }
    }
}

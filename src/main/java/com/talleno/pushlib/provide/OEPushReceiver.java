package com.talleno.pushlib.provide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.talleno.pushlib.model.PushMessage;

import rx.Scheduler;
import rx.functions.Action0;

/**
 * Receives the messages of the app's own push channel (action ACTION_MESSAGE, the message JSON in
 * EXTRA_MESSAGE) and hands each, decoded, to onPushMessage on the subclass's scheduler.
 */
public abstract class OEPushReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.talleno.push.action.MESSAGE";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null || !ACTION_MESSAGE.equals(intent.getAction())) {
            return;
        }
        final PushMessage message = PushMessage.parse(intent.getStringExtra(EXTRA_MESSAGE));
        if (message == null) {
            return;
        }
        final Scheduler.Worker worker = createScheduler().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                try {
                    onPushMessage(context, message, message.getTypeC(), message.getData());
                } finally {
                    worker.unsubscribe();
                }
            }
        });
    }

    /** Where onPushMessage runs. */
    public abstract Scheduler createScheduler();

    /**
     * @param flag the message type (typeC)
     * @param data its payload
     */
    public abstract void onPushMessage(Context context, PushMessage message, int flag, JsonObject data);
}

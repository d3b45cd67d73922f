package com.torsano.visitor.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its owner weakly and drops messages once the owner is gone. Override
 * onHandleMessage.
 */
public class WeakHandler<T> extends Handler {
    private final WeakReference<T> ownerRef;

    public WeakHandler(T owner, Looper looper) {
        super(looper);
        ownerRef = new WeakReference<>(owner);
    }

    public T getOwner() {
        return ownerRef.get();
    }

    @Override
    public final void handleMessage(Message msg) {
        if (ownerRef.get() != null) {
            onHandleMessage(msg);
        }
    }

    public void onHandleMessage(Message msg) {
    }
}

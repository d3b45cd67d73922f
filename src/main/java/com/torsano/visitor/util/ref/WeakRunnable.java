package com.torsano.visitor.util.ref;

import java.lang.ref.WeakReference;

/**
 * A Runnable that holds its owner weakly and does nothing once the owner is gone. Override
 * execute.
 */
public class WeakRunnable<T> implements Runnable {
    private final WeakReference<T> ref;

    public WeakRunnable(T owner) {
        ref = new WeakReference<>(owner);
    }

    public T getOwner() {
        return ref.get();
    }

    public boolean isOwnerValid() {
        return ref.get() != null;
    }

    @Override
    public final void run() {
        if (isOwnerValid()) {
            execute();
        }
    }

    public void execute() {
    }
}

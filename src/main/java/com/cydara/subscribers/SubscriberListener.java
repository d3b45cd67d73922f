package com.cydara.subscribers;

/**
 * What the caller of a request does with it: show its progress, take the result, take the error
 * code (a server code, "998" for no network or a time-out, "30401003" for anything else).
 */
public abstract class SubscriberListener<T> {

    /**
     * The request has started: show its progress.
     */
    public void onStart() {
    }

    public abstract void onNext(T t);

    public abstract void onError(String code, Throwable e);
}

/*
 * Relays one request's outcome to a SubscriberListener. The caller shows progress through
 * onSubscriberStart, and the first item, error or completion unsubscribes. Success clears the
 * service hub's recorded paths. Non-numeric errors record a path and are turned into fixed string
 * codes before reaching the listener.
 */
package com.cydara.subscribers;

import android.support.annotation.NonNull;
import android.util.Log;

import com.cydara.http.HttpMethods;

import rx.Subscriber;

import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * 请求开始时通知 ProgressHandler，
 * 请求结束后取消订阅，并把结果或错误转交给 SubscriberListener
 */
public class ProgressSubscriber<T> extends Subscriber<T> {
    private static final String TAG = "ProgressSubscriber";
    private ProgressHandler handler;


    private SubscriberListener subscriberListener;

    public ProgressSubscriber(@NonNull SubscriberListener subscriberListener) {
        this.subscriberListener = subscriberListener;
        handler = new ProgressHandler(subscriberListener);
    }

    /**
     * The isUnsubscribed guard means that onNext followed by onCompleted unsubscribes only once.
     */
    public void closeSubscriber() {
        if (!isUnsubscribed()) {
            unsubscribe();
            Log.e("gc", "is gc");
            System.gc();
        }
    }

    public void onSubscriberStart() {
        if (handler != null) {
            handler.obtainMessage(ProgressHandler.SHOW_PROGRESS).sendToTarget();
        }
    }

    @Override
    public void onCompleted() {
        closeSubscriber();
    }

    /**
     * 错误回调
     */
    @Override
    public void onError(Throwable e) {
        closeSubscriber();
        try {
            // 消息为数字时即为服务器错误码，否则进入 catch
            Integer.valueOf(e.getMessage());
            // This numeric branch skips addRunedPath, because HttpResultFunc already calls it
            // before throwing its ApiException.
            if (subscriberListener != null) {
                subscriberListener.onError(e.getMessage(),e);
            }
        } catch (NumberFormatException eInstance) {
            // Socket failures and timeouts are reported as code "998", and any other non-numeric
            // error as "30401003".
            if (e instanceof SocketException || e instanceof SocketTimeoutException) {
                HttpMethods.getInstance().getServiceHub().addRunedPath();
                if (subscriberListener != null) {
                    subscriberListener.onError("998", e);
                }
            } else {
                Log.e(TAG, "Throwable:" + e.toString());
                HttpMethods.getInstance().getServiceHub().addRunedPath();
                if (subscriberListener != null) {
                    subscriberListener.onError("30401003", e);
                }
            }
        }
    }

    @Override
    public void onNext(T object) {
        // Unsubscribing on the first item treats each request as a single result, and clearAllPath
        // then resets the paths recorded by earlier failures.
        closeSubscriber();
        HttpMethods.getInstance().getServiceHub().clearAllPath();
        if (subscriberListener != null) {
            subscriberListener.onNext(object);
        }
    }
}

/*
 * Serves as the error action of an RxJava subscription: call passes the throwable to onError,
 * which only logs it and which a subclass can override, with the protected context at hand.
 */
package com.torsano.visitor.util;

import android.content.Context;

import com.torsano.lib.util.LogUtil;

import rx.functions.Action1;

/**
 * Takes the error of a server request: logs it.
 */
public class ApiErrorHandler implements Action1<Throwable> {
    private static final String TAG = "ApiErrorHandler";
    protected final Context context;

    public ApiErrorHandler(Context context) {
        this.context = context;
    }

    @Override
    public void call(Throwable throwable) {
        onError(throwable);
    }

    public void onError(Throwable e) {
        LogUtil.e(TAG, "request error: " + e);
    }
}

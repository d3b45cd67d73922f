package com.torsano.visitor.model.bean;

import android.content.Context;
import android.text.TextUtils;

import com.torsano.lib.util.LogUtil;

import rx.functions.Action1;

/**
 * Takes a server answer: an answer with a body goes to onSuccessedCall, an empty one to
 * onFailedCall; onCompletedCall follows either.
 */
public class BaseActionVisitor implements Action1<Object> {
    private static final String TAG = "BaseActionVisitor";
    protected final Context context;

    public BaseActionVisitor(Context context) {
        this.context = context;
    }

    @Override
    public void call(Object o) {
        if (o == null || TextUtils.isEmpty(o.toString())) {
            onFailedCall(o);
        } else {
            onSuccessedCall(o);
        }
        onCompletedCall(o);
    }

    public void onSuccessedCall(Object o) {
    }

    public void onFailedCall(Object o) {
        LogUtil.e(TAG, "request failed: " + o);
    }

    public void onCompletedCall(Object o) {
    }
}

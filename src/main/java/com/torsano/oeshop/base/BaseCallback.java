package com.torsano.oeshop.base;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.torsano.cbase.http.BaseResponse;

import rx.functions.Action1;

/**
 * Receives a server reply: onCompletedCall for every reply, then onSuccessedCall when the
 * BaseResponse code is success, else onFailedCall (which by default shows the server's desc).
 */
public abstract class BaseCallback<T> implements Action1<T> {
    protected final Context context;

    public BaseCallback(Context context) {
        this.context = context;
    }

    @Override
    public void call(T response) {
        onCompletedCall(response);
        if (response instanceof BaseResponse && ((BaseResponse) response).isSuccess()) {
            onSuccessedCall(response);
        } else {
            onFailedCall(response);
        }
    }

    public abstract void onSuccessedCall(T response);

    public void onFailedCall(T response) {
        if (response instanceof BaseResponse && !TextUtils.isEmpty(((BaseResponse) response).getDesc())) {
            Toast.makeText(context, ((BaseResponse) response).getDesc(), Toast.LENGTH_SHORT).show();
        }
    }

    public void onCompletedCall(T response) {
    }
}

package com.torsano.oeshop.common;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.torsano.oeshop.R;

import rx.functions.Action1;

/**
 * Receives a failed request (network or parse error): by default logs it and shows a network-error toast.
 */
public class ThrowableAction implements Action1<Throwable> {
    protected final Context context;

    public ThrowableAction(Context context) {
        this.context = context;
    }

    @Override
    public void call(Throwable throwable) {
        onError(throwable);
    }

    public void onError(Throwable throwable) {
        Log.w("ThrowableAction", "request failed", throwable);
        Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
    }
}

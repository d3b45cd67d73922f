package com.torsano.oeshop.common;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.torsano.oeshop.R;

import rx.functions.Action1;

/**
 * The error half of a request: logs the failure and tells the user the network failed.
 */
public class ThrowableAction implements Action1<Throwable> {
    protected final Context context;

    public ThrowableAction(Context context) {
        this.context = context;
    }

    @Override
    public void call(Throwable e) {
        onError(e);
    }

    public void onError(Throwable e) {
        Log.w("ThrowableAction", "request failed", e);
        Toast.makeText(context, R.string.throwable_network_error, Toast.LENGTH_SHORT).show();
    }
}

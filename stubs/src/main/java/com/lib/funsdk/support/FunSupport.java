// Stand-in for the FunSDK camera SDK's com.lib.funsdk.support.FunSupport (its native engine cannot run here).
package com.lib.funsdk.support;

import android.content.Context;
import android.util.Log;

public class FunSupport {
    private static FunSupport instance;
    private Context context;

    public static synchronized FunSupport getInstance() {
        if (instance == null) {
            instance = new FunSupport();
        }
        return instance;
    }

    /** Keeps the application context; a second call changes nothing. */
    public void init(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
            Log.i("FunSupport", "initialized");
        }
    }
}

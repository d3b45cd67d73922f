// Stand-in for the UnionPay payment plugin's log helper (com.unionpay.mobile.android.utils.j).
package com.unionpay.mobile.android.utils;

import android.util.Log;

public class j {

    public static void c(String tag, String message) {
        Log.d(tag, message);
    }
}

/*
 * Reports a second tap on the same view id within 500 ms. The last id and time sit in static
 * fields shared by all views.
 */
package com.torsano.oeshop.common;

import android.os.SystemClock;
import android.view.View;

/**
 * Tells a repeated tap: the same view tapped again within 500 ms.
 */
public class DoubleClickHelper {
    private static final long INTERVAL = 500;
    private static int lastViewId = View.NO_ID;
    private static long lastClickTime;

    public static boolean isDoubleClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // Taps on one id at 1000 and 1400 ms give true; a third at 2000 gives false, because each
        // call resets the time.
        boolean repeated = view.getId() == lastViewId && now - lastClickTime < INTERVAL;
        lastViewId = view.getId();
        lastClickTime = now;
        return repeated;
    }
}

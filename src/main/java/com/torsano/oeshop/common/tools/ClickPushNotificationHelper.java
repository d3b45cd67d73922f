package com.torsano.oeshop.common.tools;

import android.content.Context;
import android.widget.Toast;

import com.torsano.oeshop.R;
import com.torsano.oeshop.core.AppComponent;

/**
 * Checks made before a notification tap opens its screen: the screen needs a logged-in user and a
 * bound house. Each check tells the user what is missing and returns true when the tap must stop.
 */
public class ClickPushNotificationHelper {

    public static boolean checkNotLogin(Context context, int typeC, AppComponent session) {
        if (session.isLoggedIn()) {
            return false;
        }
        Toast.makeText(context, R.string.push_need_login, Toast.LENGTH_SHORT).show();
        return true;
    }

    public static boolean checkNotHouse(Context context, int typeC, AppComponent session) {
        if (session.getUnitId().length() > 0) {
            return false;
        }
        Toast.makeText(context, R.string.push_need_house, Toast.LENGTH_SHORT).show();
        return true;
    }
}

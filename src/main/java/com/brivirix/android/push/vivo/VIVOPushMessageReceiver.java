/*
 * SDK receiver whose click callback forwards the notification's parameter map to VivoClickHelper
 * and whose registration callback only logs the id.
 */
package com.brivirix.android.push.vivo;

import android.content.Context;
import android.util.Log;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VIVOPushMessageReceiver extends OpenClientPushMessageReceiver {
    private static final String TAG = "VIVOPushMessageReceiver";


    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        Log.d(TAG, "onNotificationMessageClicked: msgId==" + msg.getMsgId());
        // Only the params map is passed on; the message id is used just for logging.
        VivoClickHelper.handleNotificationClick(context, msg.getParams());
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        Log.i(TAG, "onReceiveRegId: " + regId);
    }
}

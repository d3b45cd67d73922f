/*
 * Marks a merchant call as in progress in the shared TalkbackState flag for the activity's whole
 * lifetime, shows the caller's source name, and closes on a hang-up broadcast for its own call.
 */
package com.talleno.call.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.talleno.call.models.HangUpInfo;
import com.talleno.call.models.SellerInfo;
import com.talleno.talkback.common.TalkbackState;

/**
 * The merchant video call screen (action "com.hujia.xiaoqu.component.talkback.IQInCallActivity",
 * extra "seller_incall" = SellerInfo). While it is up a merchant call is in progress; it closes when
 * the merchant hangs up that call ("action_notifi_hangup").
 */
public class IQInCallActivity extends Activity {
    private SellerInfo sellerInfo;

    private final BroadcastReceiver hangUpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HangUpInfo info = (HangUpInfo) intent.getSerializableExtra("hangup_info");
            // Only a hang-up naming a different call id is ignored; a missing info, seller or call
            // id also closes the screen. Example: with call "a" shown, a hang-up for "b" keeps it
            // open and a hang-up for "a" closes it.
            if (info == null || sellerInfo == null || info.getCallId() == null
                    || info.getCallId().equals(sellerInfo.getCallId())) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so push handlers treat the user as busy from the start;
        // onDestroy clears it again.
        TalkbackState.inCall = true;
        sellerInfo = (SellerInfo) getIntent().getSerializableExtra("seller_incall");
        TextView text = new TextView(this);
        text.setText(sellerInfo == null ? "" : sellerInfo.getSourceName());
        setContentView(text);
        registerReceiver(hangUpReceiver, new IntentFilter("action_notifi_hangup"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(hangUpReceiver);
        TalkbackState.inCall = false;
        super.onDestroy();
    }
}

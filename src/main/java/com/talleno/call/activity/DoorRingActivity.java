/*
 * Shows a door-ring call with the memo of the CallMessage in its starting intent and closes itself
 * when the ring-finish broadcast arrives; the receiver lives from onCreate to onDestroy.
 */
package com.talleno.call.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.talleno.call.models.CallMessage;

/**
 * Someone rings at the door (action "com.hujia.xiaoqu.action.OPEN_DOOR_RING", extra "data" =
 * CallMessage); closes when the ring ends ("com.torsano.oeshop.action.doorring.finish").
 */
public class DoorRingActivity extends Activity {
    private CallMessage message;

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast on the finish action closes the screen; no call id is compared.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = (CallMessage) getIntent().getSerializableExtra("data");
        TextView text = new TextView(this);
        // Without a "data" extra the screen shows empty text instead of failing.
        text.setText(message == null ? "" : message.getMemo());
        setContentView(text);
        registerReceiver(finishReceiver, new IntentFilter("com.torsano.oeshop.action.doorring.finish"));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }
}

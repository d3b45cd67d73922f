/*
 * Shows a door-ask call: it opens with the memo of the CallMessage in its starting intent and,
 * while alive, replaces the shown text with each change broadcast's "msg" extra and keeps that
 * broadcast's CallMessage.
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
 * A visitor asks at the door (action "com.hujia.xiaoqu.action.OPEN_DOOR_ASK", extra "data" =
 * CallMessage); shows the memo of each later change ("com.torsano.oeshop.action.doorask.change").
 */
public class DoorAskActivity extends Activity {
    private CallMessage message;
    private TextView text;

    private final BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Replaces the stored message even when the broadcast has no "data" extra, which
            // leaves it null.
            message = (CallMessage) intent.getSerializableExtra("data");
            text.setText(intent.getStringExtra("msg"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = (CallMessage) getIntent().getSerializableExtra("data");
        text = new TextView(this);
        text.setText(message == null ? "" : message.getMemo());
        setContentView(text);
        // Registered after the text view exists, so onReceive never writes to a null view;
        // onDestroy unregisters it.
        registerReceiver(changeReceiver, new IntentFilter("com.torsano.oeshop.action.doorask.change"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(changeReceiver);
        super.onDestroy();
    }
}

/*
 * Shows only a text view with the message-centre label as its whole content; no intent extras are
 * read.
 */
package com.torsano.oeshop.component.me.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.torsano.cbase.ui.BaseActivity;
import com.torsano.oeshop.R;

/**
 * The message centre, opened by notification taps (notices, messages, typeC 4508/4512/7001-7003).
 */
public class MsgCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.push_msg_center);
        setContentView(title);
    }
}

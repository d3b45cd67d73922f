package com.torsano.oeshop.component.account.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.torsano.cbase.ui.BaseActivity;
import com.torsano.oeshop.R;

/**
 * The login screen; "lastUserID" is the user who was logged in before (shown to log in again).
 */
public class LogonActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getString(R.string.recv_logon_again, getIntent().getStringExtra("lastUserID")));
        setContentView(text);
    }
}

// Stand-in for the Gwell doorbell wrapper's control (live view) screen.
package com.doorbell.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class DoorbellControlActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getIntent().getStringExtra("deviceId"));
        setContentView(view);
    }
}

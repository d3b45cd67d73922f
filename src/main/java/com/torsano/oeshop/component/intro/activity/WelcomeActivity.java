package com.torsano.oeshop.component.intro.activity;

import android.os.Bundle;

import com.brivirix.android.push.oppo.OppoClickHelper;
import com.torsano.cbase.ui.BaseActivity;
import com.torsano.oeshop.component.main.activity.MainActivity;

/**
 * The launcher screen: opens the main screen on its home tab.
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.start(this, MainActivity.TAB_HOME);
        // a tapped OPPO notification opens this screen with its "ext"
        OppoClickHelper.handleNotificationClick(this, getIntent());
        finish();
    }
}

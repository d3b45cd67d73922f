package com.torsano.cbase.ui;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * Base of every screen: a support FragmentActivity with the common helpers.
 */
public abstract class BaseActivity extends FragmentActivity {

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}

package com.torsano.oeshop.base;

import android.os.Bundle;

import com.torsano.cbase.ui.ActionBarActivity;

import butterknife.ButterKnife;

/**
 * Base of the community screens: binds the screen's views (its _ViewBinding) once the content is set.
 */
public abstract class CommunityActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}

/*
 * Health tips screen. The health service field is filled by injection in onCreate, after
 * super.onCreate, and the action bar title is set right after; the field is null before that.
 */
package com.torsano.oeshop.component.family.activity;

import android.os.Bundle;

import com.torsano.oeshop.App;
import com.torsano.oeshop.R;
import com.torsano.oeshop.base.CommunityActivity;
import com.torsano.oeshop.api.ChickenSoupService;

import javax.inject.Inject;

/**
 * Health tips of the day.
 */
public class HealthActivity extends CommunityActivity {
    @Inject
    ChickenSoupService healthApi;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getComponent().inject(this);
        setActionBarTitle(getString(R.string.family_health));
    }
}

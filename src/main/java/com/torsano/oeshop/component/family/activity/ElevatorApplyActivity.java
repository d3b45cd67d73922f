/*
 * Elevator floor-rights application screen. onCreate fills the elevator service and app component
 * by injection and then sets the action bar title, so both fields are usable only once onCreate
 * has reached that call.
 */
package com.torsano.oeshop.component.family.activity;

import android.os.Bundle;

import com.torsano.oeshop.App;
import com.torsano.oeshop.R;
import com.torsano.oeshop.base.CommunityActivity;
import com.torsano.oeshop.api.ElevatorApplyService;
import com.torsano.oeshop.core.AppComponent;

import javax.inject.Inject;

/**
 * Applies for elevator floor rights.
 */
public class ElevatorApplyActivity extends CommunityActivity {
    @Inject
    ElevatorApplyService elevatorApi;
    @Inject
    AppComponent appComponent;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getComponent().inject(this);
        setActionBarTitle(getString(R.string.family_elevator_apply));
    }
}

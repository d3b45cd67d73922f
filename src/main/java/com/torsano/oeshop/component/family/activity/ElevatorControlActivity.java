/*
 * Lists each lift right of the user with its floors, marking each floor as lit or off. While
 * alive, the screen is registered with ElevatorReceiver. It draws at once from the receiver's
 * stored lift response, then asks the receiver to fetch fresh rights. Every callback redraws the
 * whole list from that stored response, and a failure also adds a message below it.
 */
package com.torsano.oeshop.component.family.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsano.accesscontrol.AccessControlManager.ElevatorResultType;
import com.torsano.oeshop.App;
import com.torsano.oeshop.R;
import com.torsano.oeshop.base.CommunityActivity;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.models.FloorPerResponse;
import com.torsano.oeshop.models.FloorPerResponse.ElevatorFloorInfo;
import com.torsano.oeshop.models.FloorPerResponse.ElevatorFloorRight;
import com.torsano.oeshop.receivers.ElevatorReceiver;

import javax.inject.Inject;

/**
 * Calls the elevator: shows the user's lifts with their floors and lit state, refreshed by
 * ElevatorReceiver's callbacks while the screen is open.
 */
public class ElevatorControlActivity extends CommunityActivity implements ElevatorReceiver.ElevatorListener {
    @Inject
    AppComponent appComponent;
    private LinearLayout liftsView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_elevator_control;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getComponent().inject(this);
        setActionBarTitle(getString(R.string.family_elevator_control));
        liftsView = (LinearLayout) findViewById(R.id.elevator_lifts);
        // Registered before the fetch below, so this screen is already listening when that request
        // reports back. It is removed in onDestroy so the receiver stops calling a destroyed
        // screen.
        ElevatorReceiver.addListener(this);
        showLifts();
        ElevatorReceiver.fetchLiftRights(App.getComponent().elevatorApplyService());
    }

    @Override
    protected void onDestroy() {
        ElevatorReceiver.removeListener(this);
        super.onDestroy();
    }

    private void showLifts() {
        // Each redraw starts from an empty container, so repeated callbacks never stack duplicate
        // rows.
        liftsView.removeAllViews();
        FloorPerResponse response = ElevatorReceiver.getLiftResponse(this);
        // A missing response, or one without lift rights, leaves the list empty.
        if (response == null || response.getLiftRight() == null) {
            return;
        }
        for (ElevatorFloorRight right : response.getLiftRight()) {
            addText(getString(R.string.family_elevator_lift, right.getBuildingCode()));
            if (right.getLiftFloor() != null) {
                for (ElevatorFloorInfo floor : right.getLiftFloor()) {
                    // A state of 0 shows the floor as off; any other value shows it as lit.
                    addText(getString(floor.getCurState() == 0 ? R.string.family_elevator_floor_off
                            : R.string.family_elevator_floor_lit, floor.getFloorNo()));
                }
            }
        }
    }

    private void addText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        liftsView.addView(view);
    }

    @Override
    public void onLiftResult(ElevatorResultType type, int[] config) {
        showLifts();
    }

    @Override
    public void onLiftRefresh() {
        showLifts();
    }

    @Override
    public void onLiftFailed() {
        showLifts();
        // Added after the redraw, so the failure note sits below the current list until the next
        // callback clears it.
        addText(getString(R.string.family_elevator_failed));
    }
}

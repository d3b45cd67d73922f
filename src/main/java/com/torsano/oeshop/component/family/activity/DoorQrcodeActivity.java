/*
 * Door QR code screen: onCreate injects the app component and house data through the app's
 * component, then sets the title.
 */
package com.torsano.oeshop.component.family.activity;

import android.os.Bundle;

import com.torsano.oeshop.App;
import com.torsano.oeshop.R;
import com.torsano.oeshop.base.CommunityActivity;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.dao.HouseDao;

import javax.inject.Inject;

/**
 * The door-open QR code of the user's house.
 */
public class DoorQrcodeActivity extends CommunityActivity {
    @Inject
    AppComponent appComponent;
    @Inject
    HouseDao dataManager;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so both fields are still null during the base class's own
        // onCreate.
        App.getComponent().inject(this);
        setActionBarTitle(getString(R.string.family_door_qrcode));
    }
}

/*
 * Complaint screen whose house data, app component and complaint service are injected in onCreate,
 * after super.onCreate and before the title is set. The fields stay null until then, so they must
 * not be used earlier.
 */
package com.torsano.oeshop.component.family.activity;

import android.os.Bundle;

import com.torsano.oeshop.App;
import com.torsano.oeshop.R;
import com.torsano.oeshop.base.CommunityActivity;
import com.torsano.oeshop.api.ComplaintService;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.dao.HouseDao;

import javax.inject.Inject;

/**
 * Complaints and repair reports about the user's house.
 */
public class ComplaintActivity extends CommunityActivity {
    @Inject
    HouseDao dataManager;
    @Inject
    AppComponent appComponent;
    @Inject
    ComplaintService api;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getComponent().inject(this);
        setActionBarTitle(getString(R.string.family_complaint));
    }
}

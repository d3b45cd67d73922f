package com.torsano.oeshop.component.auth.activity;

import android.os.Bundle;

import com.torsano.oeshop.R;
import com.torsano.oeshop.base.CommunityActivity;

/**
 * House authentication, first step: the user picks the address of the house to authenticate.
 */
public class AuthSelectAddrActivity extends CommunityActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.auth_select_addr_title));
    }
}

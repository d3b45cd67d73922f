/*
 * Shows a coupon's id and position as one text view filled from three string extras.
 */
package com.torsano.commerce.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.torsano.cbase.ui.BaseActivity;
import com.torsano.oeshop.R;

/**
 * A red packet (coupon) of the user: extras "redId" and the position "defaultLat"/"defaultLng".
 */
public class CouponDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView detail = new TextView(this);
        // The format string takes the values in order id, latitude, longitude; a missing extra
        // prints as null.
        detail.setText(getString(R.string.push_coupon_detail, getIntent().getStringExtra("redId"),
                getIntent().getStringExtra("defaultLat"), getIntent().getStringExtra("defaultLng")));
        setContentView(detail);
    }
}

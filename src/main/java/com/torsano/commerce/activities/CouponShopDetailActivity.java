/*
 * Shows a shop's id and position from three string extras in a single text view.
 */
package com.torsano.commerce.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.torsano.cbase.ui.BaseActivity;
import com.torsano.oeshop.R;

/**
 * The shop of a shared coupon: extras "shopId" and the position "defaultLat"/"defaultLng".
 */
public class CouponShopDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView detail = new TextView(this);
        // Arguments fill the format in order shop id, latitude, longitude; an extra that is absent
        // appears as null.
        detail.setText(getString(R.string.push_coupon_shop_detail, getIntent().getStringExtra("shopId"),
                getIntent().getStringExtra("defaultLat"), getIntent().getStringExtra("defaultLng")));
        setContentView(detail);
    }
}

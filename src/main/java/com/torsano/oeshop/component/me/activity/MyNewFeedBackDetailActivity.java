package com.torsano.oeshop.component.me.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.torsano.cbase.ui.BaseActivity;
import com.torsano.oeshop.R;

/**
 * The detail of one feedback of the user, opened by its reply notification (extra "suggestionId").
 */
public class MyNewFeedBackDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView detail = new TextView(this);
        detail.setText(getString(R.string.push_feedback_detail, getIntent().getStringExtra("suggestionId")));
        setContentView(detail);
    }
}

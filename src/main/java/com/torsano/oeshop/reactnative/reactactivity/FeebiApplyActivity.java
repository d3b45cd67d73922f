/*
 * Shows a join-home request as a single TextView built in code. After injection, onCreate formats
 * push_apply_home with the applying user id, the room code and the notification content, all taken
 * from the launching intent.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import android.os.Bundle;
import android.widget.TextView;

import com.torsano.cbase.ui.BaseActivity;
import com.torsano.oeshop.App;
import com.torsano.oeshop.R;
import com.torsano.oeshop.api.FeebiApiService;
import com.torsano.oeshop.core.AppComponent;

/**
 * A request to join the user's home (typeC 4519): extras "applyUserId", "roomCode" and the
 * notification text "content".
 */
public class FeebiApplyActivity extends BaseActivity {
    AppComponent appComponent;
    FeebiApiService feebiApiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getComponent().inject(this);
        TextView apply = new TextView(this);
        // The argument order must match the placeholders of push_apply_home. A missing extra is
        // passed in as null.
        apply.setText(getString(R.string.push_apply_home, getIntent().getStringExtra("applyUserId"),
                getIntent().getStringExtra("roomCode"), getIntent().getStringExtra("content")));
        setContentView(apply);
    }
}

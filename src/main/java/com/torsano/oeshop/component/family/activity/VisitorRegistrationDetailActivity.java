/*
 * Shows one visitor registration read-only: its start and end times, face photo, name and phone,
 * taken from a Parcelable intent extra. It also offers to re-register it. The times go through new
 * Date, so getBeginTime and getEndTime are millisecond timestamps, shown as yyyy/MM/dd HH:mm. The
 * screen closes itself when the extra is missing.
 */
package com.torsano.oeshop.component.family.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torsano.cbase.ui.ActionBarActivity;
import com.torsano.lib.util.PasswordEncoder;
import com.torsano.oeshop.R;
import com.torsano.oeshop.component.family.widget.VisitorRegistrationSelectTimeView;
import com.torsano.oeshop.models.VisitorRegistration;

import java.util.Date;

/**
 * 访客邀请详情
 */

public class VisitorRegistrationDetailActivity extends ActionBarActivity {

    /**
     * The extra key must match the one readIntent reads; otherwise registration is null and the
     * screen closes.
     */
    public static void start(Activity from, VisitorRegistration visitorRegistration) {
        Intent intent = new Intent(from, VisitorRegistrationDetailActivity.class);
        intent.putExtra("visitorRegistration", visitorRegistration);
        from.startActivity(intent);
    }

    private VisitorRegistrationSelectTimeView startTimeView;
    private VisitorRegistrationSelectTimeView endTimeView;
    private ImageView faceImageView;
    private TextView nameView;
    private TextView phoneView;
    private Button submitButton;

    private VisitorRegistration registration;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_visitor_registration_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        // finish() in readIntent does not stop onCreate, so this return keeps initViews from
        // dereferencing a null registration.
        if (registration == null) {
            return;
        }
        initActionBar();
        initViews();
    }

    private void readIntent() {
        Intent intent = getIntent();
        // If there is no intent, registration stays null; onCreate then skips setup, but finish is
        // not called.
        if (intent != null) {
            registration = intent.getParcelableExtra("visitorRegistration");
            if (registration == null) {
                finish();
            }
        }
    }

    private void initActionBar() {
        setActionBarStyle(ActionBarStyle.DEFAULT);
        setActionBarTitle(getString(R.string.visitor_registration_detail));
    }

    private void initViews() {
        startTimeView = (VisitorRegistrationSelectTimeView) findViewById(R.id.item_select_start_time);
        startTimeView.setLeftDesc(getString(R.string.edit_start_time));
        startTimeView.setRightDesc(PasswordEncoder.formatDate(new Date(registration.getBeginTime()), "yyyy/MM/dd HH:mm"));

        endTimeView = (VisitorRegistrationSelectTimeView) findViewById(R.id.item_select_end_time);
        endTimeView.setLeftDesc(getString(R.string.edit_end_time));
        endTimeView.setRightDesc(PasswordEncoder.formatDate(new Date(registration.getEndTime()), "yyyy/MM/dd HH:mm"));

        faceImageView = (ImageView) findViewById(R.id.iv_select_photo);
        // Glide loads the face image off the main thread and sets it into the view when it is
        // ready.
        Glide.with(this).load(registration.getFaceImage()).into(faceImageView);

        nameView = (TextView) findViewById(R.id.tv_visitor_name);
        nameView.setText(registration.getVisitorName());

        phoneView = (TextView) findViewById(R.id.tv_visitor_phone);
        phoneView.setText(registration.getTelephone());

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setText(R.string.re_registration);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen closes before re-registration opens, so going back from the edit
                // screen lands on whatever was below it, not on this detail.
                finish();
                EditVisitorRegistrationActivity.startReRegistration(VisitorRegistrationDetailActivity.this, true, registration);
            }
        });
    }
}

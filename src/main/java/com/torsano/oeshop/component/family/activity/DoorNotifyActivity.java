package com.torsano.oeshop.component.family.activity;

import android.os.Bundle;

import com.torsano.oeshop.App;
import com.torsano.oeshop.R;
import com.torsano.oeshop.base.CommunityActivity;
import com.torsano.oeshop.core.AppComponent;

import javax.inject.Inject;

/**
 * Tells the user about a door event: flag 1 = the door was opened, 2 = someone asks at the door.
 */
public class DoorNotifyActivity extends CommunityActivity {
    /** Whether door-notify events may open this screen. */
    public static boolean enabled = true;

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
        int flag = getIntent().getIntExtra("flag", 1);
        setActionBarTitle(getString(flag == 2 ? R.string.door_notify_notify : R.string.door_notify_opened));
    }
}

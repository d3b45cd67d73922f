/*
 * Shows a three-tab visitor screen built from a password fragment, a door-opening fragment and a
 * car pass fragment. It opens on the tab given by the launching intent's "type" extra, and
 * defaults to the first tab. A static reference to the live screen lets other code forward
 * door-opening results into the door fragment. A settings button leads to the visitor settings
 * screen, and the statistics page flag compares the selected tab with the intent again.
 */
package com.torsano.oeshop.component.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torsano.oeshop.R;
import com.torsano.oeshop.common.tools.statistic.Flag;
import com.torsano.oeshop.component.family.fragment.CarVisitorPassFragment;
import com.torsano.oeshop.models.WebviewEntity;
import com.torsano.oeshop.reactnative.reactactivity.DoorVisitorOpenDoorFragment;
import com.torsano.oeshop.reactnative.reactactivity.VisitorPasswordFragment;
import com.torsano.statistics.core.PageStatistics.PageFlag;

import java.util.ArrayList;
import java.util.List;

public class VisitorPassActivity extends TabBaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no screen is alive; callers
     * must check it before use.
     */
    public static VisitorPassActivity instance;
    private int selectedType = 0;
    public View.OnClickListener settingsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setRightButton(R.string.me_title_activity_settings, getSettingsListener());
        List<TabItem> items = new ArrayList<>();
        CarVisitorPassFragment carFragment = new CarVisitorPassFragment();
        DoorVisitorOpenDoorFragment doorFragment = new DoorVisitorOpenDoorFragment();
        VisitorPasswordFragment passFragment = new VisitorPasswordFragment();
        // Tab order fixes the meaning of the "type" values: 0 is the password fragment, 1 the door
        // fragment, 2 the car fragment.
        items.add(new TabItem(getString(R.string.password_open_door), passFragment));
        items.add(new TabItem(getString(R.string.visitor_tab_net), doorFragment));
        items.add(new TabItem(getString(R.string.visitor_tab_car), carFragment));
        // With three tabs, a limit of two keeps every page alive whichever one is showing.
        mVpPagers.setOffscreenPageLimit(2);
        setupTabs(items);
        selectedType = getIntent().getIntExtra("type", 0);
        selectTab(selectedType, false);
    }

    @Override
    public PageFlag getPageFlag() {
        // When the extra is present, both reads agree and the visitor flag is returned. When it is
        // absent, selectedType falls back to 0 and this read falls back to 1, so the car flag is
        // returned.
        int currentType = getIntent().getIntExtra("type", 1);
        if (selectedType == currentType) {
            return Flag.LABEL_VISITOR;
        } else {
            return Flag.LABEL_VISITOR_CAR;
        }
    }

    private View.OnClickListener getSettingsListener() {
        // Built once and reused, so repeated calls return the same listener.
        if (settingsListener == null)
            settingsListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebviewEntity entity = new WebviewEntity();
                    entity.setTitle(getString(R.string.illustrate));
                    entity.setUrl("https://statics.example/public/explain.html");
                    Intent intent = new Intent(VisitorPassActivity.this, VisitorSettingsActivity.class);
                    // The entity travels under the key "comm_key", the same key
                    // VisitorSettingsActivity uses for its own web page launch.
                    intent.putExtra("comm_key", entity);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            };
        return settingsListener;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public void forwardToReactFragment(Bundle message) {
        Fragment fragment = getCurrentFragment();
        // The message reaches the door fragment only while it is the current tab; on any other tab
        // it is dropped without notice.
        if (fragment instanceof DoorVisitorOpenDoorFragment) {
            DoorVisitorOpenDoorFragment doorVisitorOpenDoorFragment = (DoorVisitorOpenDoorFragment) fragment;
            doorVisitorOpenDoorFragment.sendOpenDoorSucceedEvent(message);
        }
    }
}

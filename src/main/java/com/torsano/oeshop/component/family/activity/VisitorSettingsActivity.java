/*
 * Hosts the talkback settings fragment in fragment_container and adds an illustrate button that
 * opens a web page in CommWebviewActivity. Injection runs first in onCreate, before the fragment
 * and the button are set up.
 */
package com.torsano.oeshop.component.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torsano.cbase.ui.ActionBarActivity;
import com.torsano.oeshop.App;
import com.torsano.oeshop.R;
import com.torsano.oeshop.base.CommunityActivity;
import com.torsano.oeshop.component.family.fragment.TalkbackSettingFragment;
import com.torsano.oeshop.component.shop.activity.CommWebviewActivity;
import com.torsano.oeshop.models.WebviewEntity;

public class VisitorSettingsActivity extends CommunityActivity {
    public View.OnClickListener illustrateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getComponent().inject(this);
        setActionBarStyle(ActionBarActivity.ActionBarStyle.DEFAULT);
        // After recreation the fragment manager restores the fragment by itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            addSettingFragment();
        }
        setRightButton(R.string.illustrate, getIllustrateListener());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_visitor_settings;
    }

    public void addSettingFragment(){
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new TalkbackSettingFragment()).commit();
    }

    private View.OnClickListener getIllustrateListener() {
        // Created once and reused for later calls.
        if (illustrateListener == null) {
            illustrateListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebviewEntity entity = new WebviewEntity();
                    entity.setTitle(getString(R.string.illustrate));
                    entity.setUrl("https://statics.example/public/explain_new.html");
                    Intent intent = new Intent(VisitorSettingsActivity.this, CommWebviewActivity.class);
                    // The entity travels under the key "comm_key", the same key
                    // VisitorPassActivity uses when opening this screen.
                    intent.putExtra("comm_key", entity);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            };
        }
        return illustrateListener;
    }
}

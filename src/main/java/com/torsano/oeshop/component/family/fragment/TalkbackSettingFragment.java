/*
 * Builds the fragment's whole view in code as one text view showing the talk-back settings label;
 * no layout is inflated and the container argument is not used.
 */
package com.torsano.oeshop.component.family.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import com.torsano.oeshop.R;

/**
 * The intercom (talkback) settings of the visitor screens.
 */
public class TalkbackSettingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText(R.string.family_talkback_settings);
        return view;
    }
}

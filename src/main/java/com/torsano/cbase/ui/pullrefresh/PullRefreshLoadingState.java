package com.torsano.cbase.ui.pullrefresh;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.torsano.oeshop.R;

/**
 * The loading state of a pull-refresh list: a spinner and a text.
 */
public class PullRefreshLoadingState extends PullRefreshStateView {

    public PullRefreshLoadingState() {
        super(R.string.family_state_loading, 0);
    }

    @Override
    protected void addContent(LinearLayout layout) {
        layout.addView(new ProgressBar(layout.getContext()));
        super.addContent(layout);
    }
}

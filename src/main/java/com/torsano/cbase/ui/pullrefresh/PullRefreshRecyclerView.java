/*
 * Supplies a RecyclerView as the content of the pull-refresh list; it starts hidden and is added
 * before any state, so states draw over it and nothing shows until a state or data is chosen.
 */
package com.torsano.cbase.ui.pullrefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView with pull-to-refresh and state views.
 */
public class PullRefreshRecyclerView extends BasePullRefreshList {
    private final RecyclerView recyclerView;

    public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.setVisibility(GONE);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected View getContentView() {
        return recyclerView;
    }

    @Override
    protected boolean canScrollUp() {
        // -1 asks about scrolling up; false means the list is at its top.
        return recyclerView.canScrollVertically(-1);
    }
}

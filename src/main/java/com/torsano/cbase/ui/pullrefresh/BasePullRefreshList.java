/*
 * Switches a FrameLayout between a content view and attached state views, and turns a downward
 * drag at the top of the content into a refresh request. The touch methods detect the drag,
 * autoRefreshData calls the listener, and the caller reports back through onLoadSuccessed or
 * onLoadFailed, which pick the view to show.
 */
package com.torsano.cbase.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A list with pull-to-refresh and state views: pulling down at the top (or autoRefreshData) asks the
 * listener for the first page; the attached states show loading (3), error (1) and empty (2).
 */
public abstract class BasePullRefreshList extends FrameLayout {
    public static final int STATE_ERROR = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_LOADING = 3;

    public interface PullRefreshListener {
        void onRefresh(int pageIndex, int pageSize);
    }

    /**
     * Maps a state id to its view; id 0 stands for the content view in showState, so states must
     * use other ids.
     */
    private final SparseArray<View> states = new SparseArray<>();
    private PullRefreshListener listener;
    private int startPageIndex = 1;
    private int pageSize = 10;
    private float downY;
    private boolean pulling;

    public BasePullRefreshList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The list view, shown when there is data. */
    protected abstract View getContentView();

    /** Whether the list can still scroll up (then a downward drag scrolls it). */
    protected abstract boolean canScrollUp();

    public void setStartPageIndex(int startPageIndex) {
        this.startPageIndex = startPageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPullRefreshListener(PullRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Views added here come after the content view, so they draw over it; attaching an id twice
     * replaces the mapping, leaving the earlier view in the layout but hidden.
     */
    public void attachState(int stateId, PullRefreshStateView state) {
        View view = state.createView(this);
        view.setVisibility(GONE);
        addView(view);
        states.put(stateId, view);
    }

    /** Shows the loading state and asks for the first page. */
    public void autoRefreshData() {
        // When the list is already showing, it stays visible during the refresh instead of
        // switching to the loading state.
        showState(getContentView().getVisibility() == VISIBLE ? 0 : STATE_LOADING);
        if (listener != null) {
            listener.onRefresh(startPageIndex, pageSize);
        }
    }

    public void onLoadFailed(String message) {
        showState(STATE_ERROR);
    }

    public void onLoadSuccessed(List<?> data) {
        showState(data == null || data.isEmpty() ? STATE_EMPTY : 0);
    }

    private void showState(int stateId) {
        getContentView().setVisibility(stateId == 0 ? VISIBLE : GONE);
        for (int i = 0; i < states.size(); i++) {
            states.valueAt(i).setVisibility(states.keyAt(i) == stateId ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !canScrollUp()
                && event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            // Reached only when the list is at its top and the finger has moved down more than the
            // touch slop; returning true then sends the rest of the gesture to onTouchEvent.
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && pulling) {
            pulling = false;
            // The release must be more than a sixth of the view's height below the press point,
            // for example over 200 px on a 1200 px view; shorter pulls do nothing.
            if (event.getY() - downY > getHeight() / 6) {
                autoRefreshData();
            }
        }
        return true;
    }
}

/*
 * Describes one state of a pull-refresh list and builds its view on demand: attachState calls
 * createView, which lays out an optional image and a text in a vertical column. errorState adds a
 * click listener for retrying, and subclasses extend addContent.
 */
package com.torsano.cbase.ui.pullrefresh;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsano.oeshop.R;

/**
 * A state of a pull-refresh list: an image and a text (tap to retry for the error state).
 */
public class PullRefreshStateView {
    private final int stringRes;
    private final int imageRes;
    /**
     * A dimension resource id, not pixels; 0 means no top padding.
     */
    private int topMarginRes;
    private View.OnClickListener clickListener;

    public PullRefreshStateView(int stringRes, int imageRes) {
        this.stringRes = stringRes;
        this.imageRes = imageRes;
    }

    public static PullRefreshStateView errorState(View.OnClickListener retry) {
        PullRefreshStateView state = new PullRefreshStateView(R.string.family_state_error, 0);
        state.clickListener = retry;
        return state;
    }

    public PullRefreshStateView setTopMargin(int dimenRes) {
        topMarginRes = dimenRes;
        return this;
    }

    /**
     * Each call builds a new view, so the same state object can be attached to more than one list.
     */
    View createView(ViewGroup parent) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        if (topMarginRes != 0) {
            layout.setPadding(0, parent.getResources().getDimensionPixelSize(topMarginRes), 0, 0);
        }
        addContent(layout);
        layout.setOnClickListener(clickListener);
        return layout;
    }

    protected void addContent(LinearLayout layout) {
        // imageRes 0 leaves out the image, so only the text shows.
        if (imageRes != 0) {
            ImageView image = new ImageView(layout.getContext());
            image.setImageResource(imageRes);
            layout.addView(image);
        }
        TextView text = new TextView(layout.getContext());
        text.setText(stringRes);
        layout.addView(text);
    }
}

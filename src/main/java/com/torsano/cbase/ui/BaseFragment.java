/*
 * Gives fragments one layout hook and a stored activity reference; activity is set in onAttach, so
 * it is null before the fragment is attached.
 */
package com.torsano.cbase.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: inflates getLayoutId() (none when 0) and keeps its activity.
 */
public abstract class BaseFragment extends Fragment {
    protected Activity activity;
    /**
     * Starts true; nothing in this class changes it.
     */
    protected boolean isFirstLoad = true;

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return getLayoutId() == 0 ? null : inflater.inflate(getLayoutId(), container, false);
    }
}

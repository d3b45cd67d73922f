package com.torsano.oeshop.base;

import com.torsano.cbase.ui.BaseFragment;

/**
 * A page shown under a sticky tab.
 */
public abstract class ContentFragment extends BaseFragment {
}

package com.torsano.oeshop.component.family.activity;

import android.support.v4.app.Fragment;

/**
 * One tab of a TabBaseActivity: its title and its page.
 */
public class TabItem {
    private final String title;
    private final Fragment fragment;

    public TabItem(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}

/*
 * Pairs a tab title with the ContentFragment shown for it; both fields are public and can be
 * reassigned.
 */
package com.torsano.oeshop.models;

import com.torsano.oeshop.base.ContentFragment;

public class StickyTab {
    public String title;
    public ContentFragment fragment;

    public StickyTab(String title, ContentFragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }
}

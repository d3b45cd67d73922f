/*
 * Base for tabbed screens: a horizontal strip of title views above a ViewPager. A subclass calls
 * setupTabs once onCreate has found both views. setupTabs copies the items, builds one equal-width
 * title per tab and sets an adapter over the same list. Title clicks, selectTab and page swipes
 * all lead to markSelected, which keeps the highlighted title in step with the shown page.
 */
package com.torsano.oeshop.component.family.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsano.oeshop.R;
import com.torsano.oeshop.base.CommunityActivity;
import com.torsano.statistics.core.PageStatistics.PageFlag;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of tabs: a strip of tab titles above a pager of their pages.
 */
public abstract class TabBaseActivity extends CommunityActivity {
    protected ViewPager mVpPagers;
    private LinearLayout tabStrip;
    /**
     * The titles, the adapter and getCurrentFragment all read this list; setupTabs refills it in
     * place, so the adapter sees the new items.
     */
    private final List<TabItem> tabs = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabStrip = (LinearLayout) findViewById(R.id.tab_strip);
        mVpPagers = (ViewPager) findViewById(R.id.vp_pagers);
        // Swipes change the page without touching the strip, so this listener updates the
        // highlight.
        mVpPagers.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markSelected(position);
            }
        });
    }

    protected void setupTabs(List<TabItem> items) {
        // Cleared first, so calling setupTabs again replaces the tabs rather than adding to them.
        tabs.clear();
        tabs.addAll(items);
        tabStrip.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView title = new TextView(this);
            title.setText(tabs.get(i).getTitle());
            title.setPadding(24, 24, 24, 24);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index, true);
                }
            });
            // A width of 0 with weight 1 splits the strip evenly, e.g. three tabs take a third
            // each.
            tabStrip.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        mVpPagers.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position).getFragment();
            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        });
        // Needed because setting an adapter does not itself report a page selection to the
        // listener above.
        markSelected(mVpPagers.getCurrentItem());
    }

    /** Shows the tab at index (an index out of range is ignored). */
    protected void selectTab(int index, boolean smoothScroll) {
        if (index >= 0 && index < tabs.size()) {
            mVpPagers.setCurrentItem(index, smoothScroll);
            // Marked here as well as by the listener, since setCurrentItem to the page already
            // shown reports no selection.
            markSelected(index);
        }
    }

    private void markSelected(int index) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == index);
        }
    }

    /** The page of the tab shown now, or null before the tabs are set up. */
    protected Fragment getCurrentFragment() {
        return tabs.isEmpty() ? null : tabs.get(mVpPagers.getCurrentItem()).getFragment();
    }

    /** The label the screen reports itself under; none unless a screen says. */
    public PageFlag getPageFlag() {
        return null;
    }
}

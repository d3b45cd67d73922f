/*
 * Hosts the main tabs. onCreate registers each tab as a key plus a MainModule in two parallel
 * lists, builds the tab bar from them, then picks the tab named by the intent's "tab" extra. A
 * later intent that arrives through onNewIntent picks its tab the same way. selectTab swaps the
 * chosen module's fragment into the container and records the index in currentTab, which
 * getCurrentTab and isFeebiHomePage read. dispatchMessage forwards messages to the smart-home
 * fragment.
 */
package com.torsano.oeshop.component.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsano.cbase.ui.BaseActivity;
import com.torsano.oeshop.R;
import com.torsano.oeshop.common.tools.statistic.Flag;
import com.torsano.oeshop.models.MainModule;
import com.torsano.oeshop.reactnative.reactactivity.SmartHomeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation host: one tab per MainModule, each showing its fragment.
 */
public class MainActivity extends BaseActivity {
    public static final String TAB_HOME = "home";
    public static final String TAB_SOCIAL = "social";
    /**
     * Intent extra keys; within this class only EXTRA_TAB is read, by showTab.
     */
    public static final String EXTRA_TAB = "tab";
    public static final String EXTRA_PERMISSION_ID = "permissionId";
    public static final String EXTRA_DATA = "data";

    /**
     * modules and tabs stay index-aligned because addModule appends to both, so index i is the
     * module, its tab key and the tab bar's child i.
     */
    private final List<MainModule> modules = new ArrayList<>();
    private final List<String> tabs = new ArrayList<>();
    private FrameLayout container;
    private LinearLayout tabBar;
    /**
     * Stays -1 until the first selectTab; getCurrentTab reports that state as null.
     */
    private int currentTab = -1;

    public static void start(Context context, String tab) {
        // Passes permissionId -1 and no extras bundle.
        startWithExtras(context, tab, (short) -1, null);
    }

    public static void startWithExtras(Context context, String tab, short permissionId, Bundle extras) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        // Stored as a short extra, so it has to be read back with getShortExtra.
        intent.putExtra(EXTRA_PERMISSION_ID, permissionId);
        if (extras != null) {
            intent.putExtra(EXTRA_DATA, extras);
        }
        // NEW_TASK allows starting from a non-activity context such as a receiver; CLEAR_TOP
        // removes the screens above an existing MainActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the smart community and the home page show the one smart-home page
        SmartHomeFragment smartHome = new SmartHomeFragment();
        addModule(TAB_HOME, new MainModule(getString(R.string.main_tab_home), smartHome), Flag.LABEL_HOME);
        addModule(TAB_SOCIAL, new MainModule(getString(R.string.main_tab_social), smartHome), Flag.LABEL_SOCIAL);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        container = new FrameLayout(this);
        // FragmentTransaction.replace needs the container's view id, and a view built in code has
        // none until one is generated here.
        container.setId(View.generateViewId());
        // Height 0 with weight 1 lets the container fill everything above the tab bar.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        tabBar = new LinearLayout(this);
        for (int i = 0; i < modules.size(); i++) {
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(modules.get(i).getTitle());
            tab.setPadding(24, 24, 24, 24);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(tabBar);
        setContentView(root);
        // Must run after the tab bar is built, because selectTab marks its children as selected.
        showTab(getIntent());
    }

    private void addModule(String tab, MainModule module, Flag flag) {
        module.setPageFlag(flag);
        modules.add(module);
        tabs.add(tab);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, so later reads see the newest request.
        setIntent(intent);
        showTab(intent);
    }

    private void showTab(Intent intent) {
        // A missing extra gives null, which matches no key and gives -1, so the first tab is
        // shown; for example "social" gives 1 and null gives 0.
        int index = tabs.indexOf(intent.getStringExtra(EXTRA_TAB));
        selectTab(index < 0 ? 0 : index);
    }

    public void selectTab(int index) {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == index);
        }
        currentTab = index;
        // An index outside the module list throws here; the callers pass a tab bar position or
        // showTab's found-or-0 value.
        MainModule module = modules.get(index);
        if (module.getFragment() != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(container.getId(), module.getFragment());
            // Allowing state loss lets a tab switch from onNewIntent go through after the state
            // was saved instead of throwing; such a switch may not survive state restoration.
            transaction.commitAllowingStateLoss();
        }
    }

    public String getCurrentTab() {
        return currentTab < 0 ? null : tabs.get(currentTab);
    }

    /**
     * Hands a message to the smart-home page: what 3000 = a notification for its JS (type 0 = the
     * family members changed, 1 = a smart-home push).
     */
    public void dispatchMessage(int what, Bundle data, int type) {
        for (MainModule module : modules) {
            // Only what 3000 is handled, and the loop returns at the first SmartHomeFragment, so
            // the fragment shared by both tabs gets the message once; any other value does
            // nothing.
            if (what == 3000 && module.getFragment() instanceof SmartHomeFragment) {
                ((SmartHomeFragment) module.getFragment()).sendNotification(data, type);
                return;
            }
        }
    }

    /** Whether the smart-home (Feibee) page is the one shown. */
    public boolean isFeebiHomePage() {
        // Both modules hold the SmartHomeFragment, so this is true as soon as any tab has been
        // selected.
        return currentTab >= 0 && modules.get(currentTab).getFragment() instanceof SmartHomeFragment;
    }
}

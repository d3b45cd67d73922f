package com.torsano.oeshop.base;

import com.torsano.cbase.ui.ActionBarActivity;

/**
 * Base of the community screens.
 */
public abstract class CommunityActivity extends ActionBarActivity {
}

package com.torsano.oeshop.component.me.activity;

import com.torsano.cbase.ui.BaseActivity;

/**
 * The message centre, opened by notification taps.
 */
public class MsgCenterActivity extends BaseActivity {
}

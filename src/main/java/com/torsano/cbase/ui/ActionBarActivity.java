/*
 * Builds every subclass screen in code as a vertical stack: a coloured title bar on top and the
 * subclass's inflated layout filling the rest. The bar's title, right text button and right icon
 * are created in onCreate and reached through the public setters, so each setter needs onCreate to
 * have run first.
 */
package com.torsano.cbase.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen with a title bar (title, right button) above the content of getLayoutId().
 */
public abstract class ActionBarActivity extends BaseActivity {

    public enum ActionBarStyle {
        DEFAULT, NONE
    }

    protected TextView titleView;
    protected TextView rightButton;
    protected ImageView rightIcon;
    private View actionBar;

    /**
     * Layout resource inflated below the bar; returning 0 gives a screen with only the bar.
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout bar = new FrameLayout(this);
        bar.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        titleView = new TextView(this);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        // The 24 padding here and the 96 icon size below are raw pixels, so they look smaller on
        // dense screens.
        titleView.setPadding(24, 24, 24, 24);
        bar.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightButton = new TextView(this);
        rightButton.setTextColor(Color.WHITE);
        rightButton.setPadding(24, 24, 24, 24);
        rightButton.setVisibility(View.GONE);
        // Button and icon share the same end-centre slot, so if both are made visible they
        // overlap.
        bar.addView(rightButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        rightIcon = new ImageView(this);
        rightIcon.setVisibility(View.GONE);
        bar.addView(rightIcon, new FrameLayout.LayoutParams(96, 96, Gravity.END | Gravity.CENTER_VERTICAL));
        actionBar = bar;
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getLayoutId() != 0) {
            // Inflating against root with attachToRoot false reads the XML's params as
            // LinearLayout ones without adding the view; height 0 with weight 1 then makes it take
            // all height left under the bar.
            root.addView(LayoutInflater.from(this).inflate(getLayoutId(), root, false),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(root);
    }

    public void setActionBarStyle(ActionBarStyle style) {
        // NONE hides the bar and lets the content fill the screen; actionBar is null until
        // onCreate has run.
        actionBar.setVisibility(style == ActionBarStyle.NONE ? View.GONE : View.VISIBLE);
    }

    public void setActionBarTitle(String title) {
        titleView.setText(title);
    }

    public void setRightIcon(int drawableRes, View.OnClickListener listener) {
        rightIcon.setImageResource(drawableRes);
        rightIcon.setOnClickListener(listener);
        rightIcon.setVisibility(View.VISIBLE);
    }

    public void setRightButton(int stringRes, View.OnClickListener listener) {
        rightButton.setText(stringRes);
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(View.VISIBLE);
    }

    public void openActivity(Class<?> target) {
        startActivity(new Intent(this, target));
    }
}

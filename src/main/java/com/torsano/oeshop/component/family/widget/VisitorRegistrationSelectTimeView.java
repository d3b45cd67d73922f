/*
 * Lays out two text views side by side in a horizontal row built in code. The two setters only
 * change their text, so a caller fills both after the view is inflated from XML.
 */
package com.torsano.oeshop.component.family.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A form row: a label on the left, the chosen time on the right.
 */
public class VisitorRegistrationSelectTimeView extends LinearLayout {
    private final TextView leftView;
    private final TextView rightView;

    public VisitorRegistrationSelectTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        leftView = new TextView(context);
        rightView = new TextView(context);
        rightView.setGravity(Gravity.END);
        addView(leftView);
        // Width 0 with weight 1 gives the right view all the width the label leaves, so its END
        // gravity pushes the time to the row's far edge.
        addView(rightView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setLeftDesc(String text) {
        leftView.setText(text);
    }

    public void setRightDesc(String text) {
        rightView.setText(text);
    }
}

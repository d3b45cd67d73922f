/*
 * Builds a notice dialog in code: a vertical layout holds a message text, a confirm button and a
 * cancel button, and the title comes from a resource. Each button reports to the DialogCallback
 * and then dismisses the dialog. Every dismissal reports again through the dismiss listener, so a
 * tap yields onConfirm or onCancel followed by onDismiss. Texts are set afterwards through the
 * chainable setters, but create is typed to return BaseDialog, so a caller needs a cast to
 * NoticeDialog to reach them.
 */
package com.torsano.visitor.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsano.visitor.base.BaseDialog;

/**
 * A notice with a title, a message and a confirm and a cancel button, reporting to a DialogCallback.
 */
public class NoticeDialog extends BaseDialog {
    private final int style;
    private final TextView messageView;
    private final Button confirmButton;
    private final Button cancelButton;

    /**
     * All three listeners call the callback without a null check, so it must be non-null.
     */
    private NoticeDialog(Context context, int style, int titleRes, final DialogCallback callback) {
        super(context);
        this.style = style;
        setTitle(titleRes);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(context);
        confirmButton = new Button(context);
        cancelButton = new Button(context);
        root.addView(messageView);
        root.addView(confirmButton);
        root.addView(cancelButton);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the dialog is still showing while onConfirm
                // runs, and onDismiss follows it.
                callback.onConfirm(NoticeDialog.this);
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel(NoticeDialog.this);
                dismiss();
            }
        });
        // Runs for button taps as well as for any other dismissal of the dialog, so onDismiss is
        // the one report every closing path shares.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.onDismiss(NoticeDialog.this);
            }
        });
    }

    /** style: the look asked for (2 = two buttons). */
    public static BaseDialog create(Context context, int style, int titleRes, DialogCallback callback) {
        return new NoticeDialog(context, style, titleRes, callback);
    }

    public int getStyle() {
        return style;
    }

    /**
     * Returns this so the message and button texts can be chained once the result of create has
     * been cast.
     */
    public NoticeDialog setMessage(int resId) {
        messageView.setText(resId);
        return this;
    }

    public NoticeDialog setConfirmText(int resId) {
        confirmButton.setText(resId);
        return this;
    }

    public NoticeDialog setCancelText(int resId) {
        cancelButton.setText(resId);
        return this;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }
}

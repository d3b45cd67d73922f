package com.torsano.visitor.base;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs, with the callback their buttons report to.
 */
public class BaseDialog extends Dialog {

    /** Button results. */
    public interface DialogCallback {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);

        void onDismiss(Dialog dialog);
    }

    public BaseDialog(Context context) {
        super(context);
    }
}

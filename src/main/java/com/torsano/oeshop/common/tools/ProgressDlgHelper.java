/*
 * Keeps at most one progress dialog in a static field: openDialog closes any earlier one before
 * showing a new one, and closeDialog dismisses it if it is showing, then clears the field.
 */
package com.torsano.oeshop.common.tools;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One app-wide progress dialog: openDialog shows it (replacing an open one), closeDialog closes it.
 */
public class ProgressDlgHelper {
    private static ProgressDialog dialog;

    public static void openDialog(Context context) {
        openDialog(context, null, false);
    }

    public static void openDialog(Context context, String message, boolean cancelable) {
        closeDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so the next open starts fresh.
        dialog = null;
    }
}

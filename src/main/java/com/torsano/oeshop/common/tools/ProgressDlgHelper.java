package com.torsano.oeshop.common.tools;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one loading dialog of the app: opening it again replaces the previous one.
 */
public class ProgressDlgHelper {
    private static ProgressDialog dialog;

    public static void openDialog(Context context) {
        openDialog(context, null, true);
    }

    public static void openDialog(Context context, String message, boolean cancelable) {
        closeDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void closeDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}

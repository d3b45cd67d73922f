/*
 * Confirm dialog built from its arguments: desc is the message, and the cancel button appears
 * unless isVisibleCancelTextView is false. showDialog attaches the arguments before show, so they
 * are in place when onCreateDialog runs. The listener, set afterwards, is called only on confirm;
 * cancel just closes.
 */
package com.torsano.oeshop.component.family.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.torsano.oeshop.R;

/**
 * A message ("desc") with confirm and, unless "isVisibleCancelTextView" is false, cancel.
 */
public class ConfirmDialogFragment extends DialogFragment {

    public interface ConfirmDialogListener {
        void onConfirm();
    }

    /**
     * Kept only as a field, not in the arguments; with no listener set, confirm simply closes the
     * dialog.
     */
    private ConfirmDialogListener listener;

    public static ConfirmDialogFragment showDialog(FragmentManager manager, Bundle bundle) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setArguments(bundle);
        dialog.show(manager, "ConfirmDialogFragment");
        return dialog;
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(args.getString("desc"))
                .setPositiveButton(R.string.family_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                });
        // Defaults to true, so a bundle without the key still shows cancel.
        if (args.getBoolean("isVisibleCancelTextView", true)) {
            builder.setNegativeButton(R.string.family_cancel, null);
        }
        return builder.create();
    }
}

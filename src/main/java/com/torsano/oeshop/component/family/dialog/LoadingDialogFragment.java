/*
 * Non-cancelable spinner with a loading message. showDialog adds it to the given manager and
 * returns it, so the caller can dismiss it when the request ends, because back and outside touches
 * cannot close it.
 */
package com.torsano.oeshop.component.family.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.torsano.oeshop.R;

/**
 * A spinner shown while a request runs.
 */
public class LoadingDialogFragment extends DialogFragment {

    public static LoadingDialogFragment showDialog(FragmentManager manager) {
        LoadingDialogFragment dialog = new LoadingDialogFragment();
        dialog.setCancelable(false);
        dialog.show(manager, "LoadingDialogFragment");
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.family_state_loading));
        return dialog;
    }
}

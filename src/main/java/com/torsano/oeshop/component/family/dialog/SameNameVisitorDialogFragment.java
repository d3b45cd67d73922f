/*
 * Lists the earlier visitors passed under data, one row each with the name and the phone, and
 * hands the picked visitor to the listener. showDialog sets the bundle before show, so
 * onCreateDialog finds the list. The rows and the list share one index, so which selects the
 * matching visitor. Cancel closes without a callback.
 */
package com.torsano.oeshop.component.family.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.torsano.oeshop.R;
import com.torsano.oeshop.models.CheckSameNameHistoryVisitor;

import java.util.ArrayList;

/**
 * Lists earlier visitors with the same name ("data"); picking one hands it to the listener.
 */
public class SameNameVisitorDialogFragment extends DialogFragment {

    public interface OnVisitorSelectListener {
        void onVisitorSelected(CheckSameNameHistoryVisitor visitor);
    }

    private OnVisitorSelectListener listener;

    public static SameNameVisitorDialogFragment showDialog(FragmentManager manager, Bundle bundle) {
        SameNameVisitorDialogFragment dialog = new SameNameVisitorDialogFragment();
        dialog.setArguments(bundle);
        dialog.show(manager, "SameNameVisitorDialogFragment");
        return dialog;
    }

    public void setOnVisitorSelectListener(OnVisitorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Final so the click listener can read it; the bundle must hold the list, since its size
        // is taken next.
        final ArrayList<CheckSameNameHistoryVisitor> visitors = getArguments().getParcelableArrayList("data");
        String[] items = new String[visitors.size()];
        for (int i = 0; i < items.length; i++) {
            String phone = visitors.get(i).getTelephone();
            // Two spaces separate the name and the phone, e.g. a visitor with no phone shows just
            // the name.
            items[i] = visitors.get(i).getVisitorName() + (phone == null ? "" : "  " + phone);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.family_same_name_visitor_title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener, a pick only closes the dialog.
                        if (listener != null) {
                            listener.onVisitorSelected(visitors.get(which));
                        }
                    }
                })
                .setNegativeButton(R.string.family_cancel, null)
                .create();
    }
}

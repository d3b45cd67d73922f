/*
 * Offers a camera option (when newInstance got withCamera) and a gallery option, each started for
 * a result from this fragment. onActivityResult copies the returned picture into a new file in the
 * cache directory, dismisses the dialog and passes a one-path list to the callback. A cancel,
 * missing data or any IO or runtime error yields no callback. setCount and setPicCallback are
 * chained before showing; count is read only when the dialog is built.
 */
package com.torsano.oeshop.common.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsano.oeshop.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Picks pictures: from the camera (when asked for) or the gallery. The picked picture is copied to
 * a file of the app and its path handed to the PicCallback.
 */
public class TackPicDialog extends DialogFragment {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    public interface PicCallback {
        void onFinish(ArrayList<String> paths);
    }

    private int count = 1;
    private PicCallback picCallback;

    public static TackPicDialog newInstance(boolean withCamera) {
        TackPicDialog dialog = new TackPicDialog();
        Bundle args = new Bundle();
        args.putBoolean("withCamera", withCamera);
        dialog.setArguments(args);
        return dialog;
    }

    public TackPicDialog setCount(int count) {
        this.count = count;
        return this;
    }

    public TackPicDialog setPicCallback(PicCallback picCallback) {
        this.picCallback = picCallback;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        if (getArguments().getBoolean("withCamera")) {
            addOption(layout, R.string.family_take_picture, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        }
        // GET_CONTENT with an image MIME type; e.g. a count of 3 sets EXTRA_ALLOW_MULTIPLE to
        // true, a count of 1 to false.
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        addOption(layout, R.string.family_choose_from_gallery, gallery, REQUEST_GALLERY);
        return new AlertDialog.Builder(getActivity()).setView(layout).create();
    }

    private void addOption(LinearLayout layout, int textRes, final Intent intent, final int requestCode) {
        TextView option = new TextView(getActivity());
        option.setText(textRes);
        option.setPadding(48, 36, 48, 36);
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the fragment, so the result is delivered to this fragment's
                // onActivityResult and not only to the activity's.
                startActivityForResult(intent, requestCode);
            }
        });
        layout.addView(option);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                // The current time in milliseconds keeps file names distinct between picks.
                File file = new File(getActivity().getCacheDir(), "pic_" + System.currentTimeMillis() + ".jpg");
                OutputStream out = new FileOutputStream(file);
                try {
                    // The camera, started without an output URI, returns only a small thumbnail
                    // Bitmap in the data extra, which is compressed here to JPEG at quality 90.
                    if (requestCode == REQUEST_CAMERA) {
                        ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } else {
                        // A gallery pick arrives as a content URI and is copied in 8 KB chunks
                        // until read returns no more bytes.
                        InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                        in.close();
                    }
                } finally {
                    // Closed in finally so the file handle is released even when the copy throws.
                    out.close();
                }
                paths.add(file.getPath());
            } catch (IOException | RuntimeException e) {
                paths.clear();
            }
        }
        // Dismissed before the callback; allowing state loss keeps this from throwing when the
        // result arrives after the activity has saved its state.
        dismissAllowingStateLoss();
        if (picCallback != null && !paths.isEmpty()) {
            picCallback.onFinish(paths);
        }
    }
}

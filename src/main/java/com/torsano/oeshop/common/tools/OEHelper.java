package com.torsano.oeshop.common.tools;

import android.Manifest;

/**
 * Permission sets of the app's features.
 */
public class OEHelper {

    /** What the video talk-back needs: camera and microphone. */
    public static String[] getTalkBackAppPermission() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }
}

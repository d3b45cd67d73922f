/*
 * Gives JS two calls that open a non-cancellable progress dialog over the current activity and
 * close it again through ProgressDlgHelper.
 */
package com.torsano.oeshop.reactnative.reactandroidmodule;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.torsano.oeshop.common.tools.ProgressDlgHelper;

public class CPExportMessageToReact extends ReactContextBaseJavaModule {

    public CPExportMessageToReact(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "CPExportMessageToReact";
    }

    @ReactMethod
    public void showToast() {
        // With no current activity, showToast does nothing, while dismissToast always calls
        // closeDialog.
        if (getCurrentActivity() != null){
            ProgressDlgHelper.openDialog(getCurrentActivity(), null, false);
        }
    }

    @ReactMethod
    public void dismissToast() {
        ProgressDlgHelper.closeDialog();
    }
}

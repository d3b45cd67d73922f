package com.belnelor.RCTCamera;

import android.view.View;

import com.facebook.react.uimanager.ViewManager;

/**
 * The view manager of the JS component "RCTCamera".
 */
public class RCTCameraViewManager extends ViewManager<View, Object> {

    @Override
    public String getName() {
        return "RCTCamera";
    }
}

// Stand-in for React Native's com.facebook.react.uimanager.ViewManager (native view for a JS component).
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C> {
    public abstract String getName();
}

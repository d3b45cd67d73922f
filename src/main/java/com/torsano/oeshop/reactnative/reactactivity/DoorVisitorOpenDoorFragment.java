/*
 * Hosts a React Native screen inside a fragment. onCreateView injects appComponent, wraps a
 * ReactRootView in a FrameLayout and starts the releaseStrip module with a page key and the xid
 * and unitId read from appComponent. The lifecycle callbacks pass resume, pause and destroy on to
 * the application's ReactInstanceManager. sendOpenDoorSucceedEvent pushes a native result to
 * JavaScript as a device event. onCreateView must run before either of these, because it is where
 * reactInstanceManager is set.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.torsano.lib.util.PasswordEncoder;
import com.torsano.oeshop.App;
import com.torsano.oeshop.core.AppComponent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 访客开门
 */
public class DoorVisitorOpenDoorFragment extends Fragment implements DefaultHardwareBackBtnHandler {
    /**
     * Package-private so DoorVisitorOpenDoorFragmentMembersInjector can assign it. It must be
     * filled before onCreateView reads getXid and getUnitId.
     */
    AppComponent appComponent;

    private FrameLayout container;

    private ReactRootView reactRootView;
    private ReactInstanceManager reactInstanceManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection has to come before any read of appComponent below; if the field stayed null,
        // getXid would throw a NullPointerException.
        App.getComponent().inject(this);
        this.container = new FrameLayout(getActivity());
        reactRootView = new ReactRootView(getActivity());

        // The manager comes from the application's ReactNativeHost, so this fragment does not
        // build its own. The cast throws ClassCastException if the Application does not implement
        // ReactApplication.
        reactInstanceManager = ((ReactApplication) getActivity().getApplication())
                .getReactNativeHost().getReactInstanceManager();

        Bundle bundle = new Bundle();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("xid",appComponent.getXid());
        params.put("unitId",appComponent.getUnitId());
        // Both entries become the initial properties of the React root; params travels as a
        // Serializable HashMap.
        bundle.putSerializable("params", (Serializable)params);
        bundle.putString("keyPage", "doorVisitorOpenDoorEntry");

        // The module name releaseStrip is the same one VisitorPasswordFragment starts; only
        // keyPage and params differ between the two.
        reactRootView.startReactApplication(reactInstanceManager, "releaseStrip", bundle);
        this.container.addView(reactRootView);
        return this.container;
    }

    /**
     * Left empty, so when React Native asks for the default back action, nothing happens.
     */
    @Override
    public void invokeDefaultOnBackPressed() {

    }



    @Override
    public void onResume() {
        super.onResume();
        Log.i("ReactNativeJS","onResume");
        // Both checks matter: reactInstanceManager stays null until onCreateView has run, and
        // getActivity returns null once the fragment is detached.
        if (reactInstanceManager != null && getActivity() != null) {
            reactInstanceManager.onHostResume(getActivity(), this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("ReactNativeJS","onPause");
        // PasswordEncoder.reset runs on every pause, before the React host is paused.
        PasswordEncoder.reset();
        if (reactInstanceManager != null && getActivity() != null) {
            reactInstanceManager.onHostPause(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells the shared manager that the host activity is gone whenever this fragment's view is
        // torn down.
        if (reactInstanceManager != null && getActivity() != null) {
            reactInstanceManager.onHostDestroy(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A fragment created without setArguments has no arguments, hence the null check.
        if (getArguments() != null) {
            getArguments().clear();
        }
    }

    /**
     * Call this only after onCreateView, since reactInstanceManager is set there. If
     * getCurrentReactContext() returns null, the event is dropped. Missing int keys in data are sent as 0, and a missing deviceId
     * is sent as null.
     */
    public void sendOpenDoorSucceedEvent(Bundle data) {
        if (reactInstanceManager.getCurrentReactContext() != null) {
            WritableMap params = new WritableNativeMap();
            params.putString("deviceId",data.getString("deviceId"));
            params.putInt("unitId",data.getInt("unitId"));
            params.putInt("deviceType",data.getInt("deviceType"));
            params.putInt("cmdId",data.getInt("cmdId"));
            // getCurrentReactContext is read again here, so the emit goes through the context that
            // is current at that moment. JavaScript listeners must subscribe to this exact event
            // name.
            reactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("ReceiveRemoteOpenDoorSucceedMessage", params);
        }
    }
}

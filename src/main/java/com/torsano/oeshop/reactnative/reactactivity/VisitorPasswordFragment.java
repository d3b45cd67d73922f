/*
 * Shows visitor door passwords in a React Native view. onCreateView injects appComponent, creates
 * an empty FrameLayout and asks VisitorHelper to load visitor codes. When the listener reports
 * success, the flat list of VisitorInfo entries is grouped by unit id into SectionsVisitorPassword
 * objects, with the current unit first. The sections are turned into JSON with Gson and handed to
 * a ReactRootView added to the container. The lifecycle callbacks pass resume, pause and destroy
 * on to the application's ReactInstanceManager and unmount the root view.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.google.gson.Gson;
import com.torsano.lib.util.PasswordEncoder;
import com.torsano.oeshop.App;
import com.torsano.oeshop.common.tools.VisitorHelper;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.models.VisitorInfo;
import com.torsano.oeshop.reactnative.model.SectionsVisitorPassword;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 访客密码
 */
public class VisitorPasswordFragment  extends Fragment implements DefaultHardwareBackBtnHandler {
    /**
     * Package-private so VisitorPasswordFragmentMembersInjector can assign it.
     * buildPasswordSections and showPasswordReactView read getUnitId and getXid from it.
     */
    AppComponent appComponent;

    private FrameLayout container;

    /**
     * reactRootView and reactInstanceManager stay null until the visitor list loads successfully
     * with at least one entry, which is why the lifecycle methods null-check them.
     */
    private ReactRootView reactRootView;
    private ReactInstanceManager reactInstanceManager;
    private ReactContext reactContext;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        App.getComponent().inject(this);
        this.container = new FrameLayout(getActivity());
        // The container is returned empty here; the React view is added only if the load later
        // succeeds.
        loadVisitorCodes();
        return this.container;
    }

    /**
     * Left empty, so a default back action requested by React Native does nothing.
     */
    @Override
    public void invokeDefaultOnBackPressed() {

    }


    private void loadVisitorCodes() {
        VisitorHelper visitorHelper = new VisitorHelper(App.getContext());
        // onFailed does nothing, so a failed load leaves the container blank.
        visitorHelper.setListener(new VisitorHelper.IVisitorListener() {
            @Override
            public void onSuccess(List<VisitorInfo> visitorInfoList) {
                buildPasswordSections(visitorInfoList);
            }

            @Override
            public void onFailed() {

            }
        });
        visitorHelper.loadVisitorCode(false);
    }

    /**
     * Groups entries by unit id in two passes. The first pass collects distinct unit ids in
     * first-seen order; the second builds one section per id from the matching entries. Example:
     * entries with unit ids 5, 7, 5 and a current unit of 7 give unitIds [5, 7]. Section 5 gets
     * two doors, section 7 gets one, and the list ends as [7, 5]. An empty list returns early, so
     * no React view is created.
     */
    private void buildPasswordSections(List<VisitorInfo> visitorInfoList) {
        if (visitorInfoList.size()==0) return;
        ArrayList<SectionsVisitorPassword> list = new ArrayList<SectionsVisitorPassword>();
        ArrayList<String> unitIds = new ArrayList<>();
        for (int i=0;i<visitorInfoList.size();i++){
           VisitorInfo visitorInfo = visitorInfoList.get(i);
           String subVisitorUnitId = visitorInfo.getUnitId();
            // contains uses String.equals, so ids such as 05 and 5 form separate sections, even
            // though Integer.valueOf later parses both to 5.
            if(!unitIds.contains(subVisitorUnitId)){
                unitIds.add(subVisitorUnitId);
            }
        }
        for (int k =0;k<unitIds.size();k++){
            String subUnitId = unitIds.get(k);
            SectionsVisitorPassword section = new SectionsVisitorPassword();
            // Integer.valueOf throws NumberFormatException for a null or non-numeric unit id,
            // which aborts the whole build.
            section.setUnitId(Integer.valueOf(subUnitId));

            ArrayList<SectionsVisitorPassword.UnitDoorsBean> unitDoors = new ArrayList<SectionsVisitorPassword.UnitDoorsBean>();
            for (int j=0;j<visitorInfoList.size();j++){
                VisitorInfo entry = visitorInfoList.get(j);
                if(!subUnitId.equals(entry.getUnitId())){
                    continue;
                }
                // Entries with an empty name don't overwrite the title; when several entries carry
                // names, the last non-empty one wins.
                if (!TextUtils.isEmpty(entry.getUnitName())) { //title
                    section.setUnitName(entry.getUnitName());
                }

                // Each matching entry becomes one door with its fields copied one to one; unitId
                // is parsed to an Integer here, as it is on the section.
                SectionsVisitorPassword.UnitDoorsBean door = new SectionsVisitorPassword.UnitDoorsBean();
                door.setActiveTime(entry.getActiveTime());
                door.setAddress(entry.getAddress());
                door.setDate(entry.getDate());
                door.setMemo(entry.getMemo());
                door.setUnitId(Integer.valueOf(entry.getUnitId()));
                door.setMachineNo(entry.getMachineNo());
                door.setPwdList(entry.getPwdList());
                door.setPwd(entry.getPwd());
                door.setUnitName(entry.getUnitName());
                unitDoors.add(door);
            }
            section.setUnitDoors(unitDoors);
            // The section for the unit held in appComponent is inserted at index 0 so it comes
            // first; the other sections keep first-seen order. Because the ids are distinct, at
            // most one section moves to the front.
            if(appComponent.getUnitId().equals(subUnitId)){
                list.add(0,section);
            }else{
                list.add(section);
            }

        }
        showPasswordReactView(list);
    }

    /**
     * Starts the same releaseStrip module as DoorVisitorOpenDoorFragment, with keyPage
     * DoorPasswordView, index 0 and the sections as one JSON string under passwordGroupArray.
     */
    private void showPasswordReactView(ArrayList<SectionsVisitorPassword> list) {
        reactRootView = new ReactRootView(getActivity());

        reactInstanceManager = ((ReactApplication) getActivity().getApplication())
                .getReactNativeHost().getReactInstanceManager();
        reactContext = reactInstanceManager.getCurrentReactContext();

        Bundle bundle = new Bundle();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("xid",appComponent.getXid());
        params.put("unitId",appComponent.getUnitId());
        params.put("index",0);
        // Gson turns the section list into a JSON array string, so the Serializable map carries it
        // as a plain String rather than as nested objects.
        params.put("passwordGroupArray",(new Gson()).toJson(list));
        bundle.putSerializable("params", (Serializable)params);
        bundle.putString("keyPage", "DoorPasswordView");

        reactRootView.startReactApplication(reactInstanceManager, "releaseStrip", bundle);
        // Uses the container field set in onCreateView, not the parent ViewGroup that was passed
        // to that method.
        container.addView(reactRootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("ReactNativeJS","onResume");
        // An onResume that comes before the load succeeds finds reactInstanceManager null and
        // skips the host call.
        if (reactInstanceManager != null && getActivity() != null) {
            reactInstanceManager.onHostResume(getActivity(), this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("ReactNativeJS","onPause");
        // PasswordEncoder.reset runs on every pause, even when no React view was ever started.
        PasswordEncoder.reset();
        if (reactInstanceManager != null && getActivity() != null) {
            reactInstanceManager.onHostPause(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The root view is unmounted before the host is destroyed; both steps are skipped if the
        // load never produced a view.
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
        }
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
}

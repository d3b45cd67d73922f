/*
 * Answers JS whether the user owns a house in the current unit and opens the house authentication
 * screen. isOwnerIdentifier asks the injected HouseDao for the houses of mDataManager's unit and
 * reports ownership when any of them has type 2; request does nothing.
 */
package com.torsano.oeshop.reactnative.reactandroidmodule;

import android.content.Intent;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.torsano.greendao.House;
import com.torsano.oeshop.App;
import com.torsano.oeshop.dao.HouseDao;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.component.auth.activity.AuthSelectAddrActivity;

import java.util.List;

import javax.inject.Inject;

public class CommunityVoteManager extends ReactContextBaseJavaModule {

    public CommunityVoteManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // Injection fills mDataManager and mHouseDao before any bridge method runs.
        App.getComponent().inject(this);
    }

    @Override
    public String getName() {
        return "CommunityVoteManager";
    }

    @ReactMethod
    public void request(ReadableMap parameters, Callback callback) {

    }

    @Inject
    AppComponent mDataManager;

    @Inject
    HouseDao mHouseDao;

    @ReactMethod
    public void isOwnerIdentifier(ReadableMap parameters, Callback callback) {
        // The first argument is always "1"; the second is "1" for an owner and "0" otherwise,
        // including when the list is empty.
        boolean isOwner = false;
        List<House> houses = mHouseDao.queryHouses(mDataManager.getUnitId(), true);
        for (House house : houses) {
            if (house.getType().intValue() == 2) {
                isOwner = true;
                break;
            }
        }
        if (isOwner) {
            callback.invoke("1", "1");
            return;
        } else {
            callback.invoke("1", "0");
            return;
        }
    }

    @ReactMethod
    public void jumpToAuthHouse() {
        // Started from the current activity, so it needs one to be in the foreground.
        Intent startHouseAuth = new Intent(getCurrentActivity(), AuthSelectAddrActivity.class);
        getCurrentActivity().startActivity(startHouseAuth);
    }
}

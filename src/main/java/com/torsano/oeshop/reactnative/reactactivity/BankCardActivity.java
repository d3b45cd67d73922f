/*
 * Starts the application's React Native instance on the bank-card page and forwards pushed pay
 * codes to it. createReactInstanceManager injects the session store first, then passes xid and
 * unitId inside a "params" map, plus keyPage "bankCard", as initial props of the "releaseStrip"
 * app. Later, handlePayCode copies payCode and orderNo from a Bundle into a map and emits it to JS
 * as the event "payCode".
 */
package com.torsano.oeshop.reactnative.reactactivity;

import android.os.Bundle;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.torsano.oeshop.App;
import com.torsano.oeshop.core.AppComponent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * The bank-card payment page (React Native "bankCard"); the pay code the bank pushes for an order
 * (typeC 4518) is handed to its JS as the event "payCode".
 */
public class BankCardActivity extends ReactBaseActivity {
    @Inject
    AppComponent appComponent;

    @Override
    public ReactInstanceManager createReactInstanceManager(ReactRootView rootView) {
        // Injection must happen before appComponent is read on the following lines; until then the
        // field is null and getXid would throw.
        App.getComponent().inject(this);
        ReactInstanceManager reactInstanceManager = ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        Map<String, Object> params = new HashMap<>();
        params.put("xid", appComponent.getXid());
        params.put("unitId", appComponent.getUnitId());
        Bundle initialProperties = new Bundle();
        // HashMap is Serializable, so the cast succeeds. The JS reads xid and unitId from the
        // params prop.
        initialProperties.putSerializable("params", (Serializable) params);
        initialProperties.putString("keyPage", "bankCard");
        // Uses the application's shared ReactInstanceManager, so this page shares one JS context
        // with the other React screens. The props, keyPage among them, are what set this page
        // apart.
        rootView.startReactApplication(reactInstanceManager, "releaseStrip", initialProperties);
        setContentView(rootView);
        return reactInstanceManager;
    }

    /**
     * Bundle.getString returns null for a missing key, and that null is put into the map as it is.
     */
    public void handlePayCode(Bundle bundle) {
        WritableMap payCode = new WritableNativeMap();
        payCode.putString("payCode", bundle.getString("payCode"));
        payCode.putString("orderNo", bundle.getString("orderNo"));
        emitToJs("payCode", payCode);
    }
}

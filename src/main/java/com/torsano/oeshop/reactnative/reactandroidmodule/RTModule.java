/*
 * Shows a share dialog with a visitor password while VisitorPassActivity is open. showShareView
 * reads the unit and door from the JS map, finds the stored VisitorInfo for that unit (and door,
 * for doorPublic 2), formats the share text and shows ShareDialog on the activity's UI thread.
 */
package com.torsano.oeshop.reactnative.reactandroidmodule;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.torsano.oeshop.App;
import com.torsano.oeshop.R;
import com.torsano.oeshop.settings.AppSettings;
import com.torsano.oeshop.common.widgets.ShareDialog;
import com.torsano.oeshop.component.family.activity.VisitorPassActivity;
import com.torsano.oeshop.models.VisitorInfo;

import java.util.List;
import java.util.Map;

import org.linphone.mediastream.Log;

public class RTModule extends ReactContextBaseJavaModule {

    public RTModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RTModule";
    }

    @ReactMethod
    public void showShareView(ReadableMap parameters) {
        if (VisitorPassActivity.instance != null) {
            Log.i(parameters.toString());
            // JS numbers come out of toHashMap as Double, so each is cast and truncated, e.g. 12.0
            // becomes 12.
            Map<String, Object> map = ((ReadableNativeMap) parameters).toHashMap();

            String unitName = (String) map.get("unitName");
            String deviceName = (String) map.get("deviceName");
            int unitId = ((Double)map.get("unitId")).intValue();
            int doorCode = ((Double)map.get("doorCode")).intValue();
            // Treated as 1 when JS leaves doorPublic out.
            int doorPublic = 1;
            if (map.containsKey("doorPublic")) {
                doorPublic = ((Double) map.get("doorPublic")).intValue();
            }
            String memo = "";
            String pwd = "";
            // The first matching entry wins; with no match, pwd and memo stay empty.
            List<VisitorInfo> visitorInfos = AppSettings.get(App.getContext()).getVisitorInfos();
            for (VisitorInfo info:visitorInfos) {
                // doorPublic 2 must match both unit and machine number, while any other value
                // matches the unit alone; ids are compared as strings, e.g. 5 against "5".
                if (doorPublic == 2) {
                    if (String.valueOf(unitId).equals(info.getUnitId())
                            && String.valueOf(doorCode).equals(String.valueOf(info.getMachineNo()))) {
                        memo = info.getMemo();
                        pwd = info.getPwd();
                        break;
                    }
                } else {
                    if (String.valueOf(unitId).equals(info.getUnitId())) {
                        memo = info.getMemo();
                        pwd = info.getPwd();
                        break;
                    }
                }
            }

            //临时显示的访客密码
            final String shareContent = VisitorPassActivity.instance.getResources().getString(R.string.family_visitor_share_msg,
                    unitName + deviceName, pwd, memo);
            // Copied into finals so the UI-thread Runnable can capture them.
            final String sharePwd = pwd;
            final String shareMemo = memo;
            final VisitorPassActivity activity = VisitorPassActivity.instance;
            // Bridge methods run on a background thread; the dialog is built and shown on the main one.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareDialog shareDialog = ShareDialog.createDialog(activity, ShareDialog.ShareType.VISITOR_PASS, shareContent, unitName + deviceName, sharePwd, shareMemo);
                    shareDialog.show();
                }
            });
        }
    }
}

package com.torsano.oeshop.core;

import android.text.TextUtils;

import com.torsano.oeshop.App;

/**
 * The app's function permissions (ids such as 3004), kept in the session as a comma-separated list
 * under "permissions".
 */
public class PermissionChecker {
    public static final String KEY_PERMISSIONS = "permissions";

    public static boolean hasPermission(short permissionId) {
        String granted = App.getComponent().appComponent().getString(KEY_PERMISSIONS);
        if (TextUtils.isEmpty(granted)) {
            return false;
        }
        for (String id : granted.split(",")) {
            if (id.trim().equals(String.valueOf(permissionId))) {
                return true;
            }
        }
        return false;
    }
}

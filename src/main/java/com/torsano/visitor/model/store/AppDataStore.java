package com.torsano.visitor.model.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torsano.accesscontrol.model.AccessConfig;
import com.torsano.accesscontrol.model.TallenoDevice;
import com.torsano.oeshop.App;
import com.torsano.visitor.model.bean.Auth;
import com.torsano.visitor.model.bean.ClientInfo;
import com.torsano.visitor.model.bean.LinphoneServerInfo;
import com.torsano.visitor.model.bean.OwnerInfo;

/**
 * The visitor module's local store (SharedPreferences, objects as JSON): the door device, this
 * phone's client per unit, the SIP server, the owner called and the phone to fall back to, the
 * door access config and the last authorisation. The user token is the session's.
 */
public class AppDataStore {
    private static final String PREFS = "visitor_store";
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static <T> T read(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        return json == null ? null : GSON.fromJson(json, type);
    }

    private static void write(String key, Object value) {
        prefs().edit().putString(key, value == null ? null : GSON.toJson(value)).apply();
    }

    public static TallenoDevice getDevice() {
        return read("device", TallenoDevice.class);
    }

    public static void saveDevice(TallenoDevice device) {
        write("device", device);
    }

    public static ClientInfo getClientInfo(String unitId) {
        return read("client_" + unitId, ClientInfo.class);
    }

    public static void saveClientInfo(String unitId, ClientInfo info) {
        write("client_" + unitId, info);
    }

    public static LinphoneServerInfo getServerInfo() {
        return read("server", LinphoneServerInfo.class);
    }

    public static void saveServerInfo(LinphoneServerInfo info) {
        write("server", info);
    }

    public static OwnerInfo getOwnerInfo() {
        return read("owner", OwnerInfo.class);
    }

    public static void saveOwnerInfo(OwnerInfo info) {
        write("owner", info);
    }

    /** The phone number to call when nobody answers on the app. */
    public static String getPhone() {
        return prefs().getString("phone", "");
    }

    public static void savePhone(String phone) {
        prefs().edit().putString("phone", phone).apply();
    }

    /** The client name used when a unit has no client of its own. */
    public static String getClientName() {
        return prefs().getString("client_name", "");
    }

    public static void saveClientName(String name) {
        prefs().edit().putString("client_name", name).apply();
    }

    public static AccessConfig getAccessConfig() {
        return read("access_config", AccessConfig.class);
    }

    public static Auth getAuth() {
        return read("auth", Auth.class);
    }

    public static void saveAuth(Auth auth) {
        write("auth", auth);
    }

    public static String getUserToken() {
        return App.getComponent().appComponent().getToken();
    }
}

// Stand-in for OPPO Push PushCallback: what PushManager.register reports back.
package com.coloros.mcssdk.callback;

public interface PushCallback {
    void onRegister(int responseCode, String registerID);

    void onUnRegister(int responseCode);
}

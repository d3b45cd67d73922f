// Stand-in for OPPO Push PushAdapter: a PushCallback doing nothing, for callers to override.
package com.coloros.mcssdk.callback;

public class PushAdapter implements PushCallback {
    @Override
    public void onRegister(int responseCode, String registerID) {
    }

    @Override
    public void onUnRegister(int responseCode) {
    }
}

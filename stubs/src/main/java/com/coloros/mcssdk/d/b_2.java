// Stand-in for OPPO Push PushAdapter (com.coloros.mcssdk.callback), under the shrunk name the app calls.
package com.coloros.mcssdk.d;

public class b_2 {
    /** onRegister(responseCode, registerID) */
    public void a(int responseCode, String registerID) {
    }

    /** onUnRegister(responseCode) */
    public void a(int responseCode) {
    }
}

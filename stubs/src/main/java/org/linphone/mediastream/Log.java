// Stand-in for the linphone mediastreamer's logger (org.linphone.mediastream.Log): writes to android.util.Log.
package org.linphone.mediastream;

public final class Log {
    private static final String TAG = "Linphone";

    public static void d(Object... objects) {
        android.util.Log.d(TAG, toString(objects));
    }

    public static void i(Object... objects) {
        android.util.Log.i(TAG, toString(objects));
    }

    public static void e(Object... objects) {
        android.util.Log.e(TAG, toString(objects));
    }

    private static String toString(Object... objects) {
        StringBuilder sb = new StringBuilder();
        for (Object o : objects) {
            sb.append(o);
        }
        return sb.toString();
    }
}

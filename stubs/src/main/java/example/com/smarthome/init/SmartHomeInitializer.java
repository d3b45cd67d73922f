// Stand-in for the smart-home gateway SDK's initializer (example.com.smarthome), which cannot run here.
package example.com.smarthome.init;

import android.content.Context;
import android.util.Log;

public class SmartHomeInitializer {
    private static Context context;

    /** Keeps the application context; a second call changes nothing. */
    public static synchronized void init(Context appContext) {
        if (context == null) {
            context = appContext.getApplicationContext();
            Log.i("SmartHomeInitializer", "initialized");
        }
    }
}

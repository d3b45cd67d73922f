package com.torsano.oeshop.core;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Loads the device SDKs' native libraries by file name from the app's native library folder. A
 * library that is not installed is skipped (logged), so the page opens without that SDK.
 */
public class NativeLibraryLoader {
    private static NativeLibraryLoader instance;
    private final Context context;

    private NativeLibraryLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NativeLibraryLoader getInstance(Context context) {
        if (instance == null) {
            instance = new NativeLibraryLoader(context);
        }
        return instance;
    }

    public void loadLibraries(String[] fileNames) {
        String folder = context.getApplicationInfo().nativeLibraryDir;
        for (String fileName : fileNames) {
            File library = new File(folder == null ? "" : folder, fileName);
            if (!library.isFile()) {
                Log.w("NativeLibraryLoader", "not installed: " + library);
                continue;
            }
            try {
                System.load(library.getAbsolutePath());
            } catch (UnsatisfiedLinkError e) {
                Log.w("NativeLibraryLoader", "cannot load " + library, e);
            }
        }
    }
}

/*
 * Saves each Serializable value with Java serialization in its own file, named by its key, in a
 * local_storage folder under the app's files folder. getObject reads the value back. Passing null
 * to put deletes the key's file. Read and write failures are only logged: a failed read returns
 * null and a failed write changes nothing.
 */
package com.torsano.lib.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps serializable objects on disk, one file per key, in the app's files folder.
 */
public class LocalStorage {
    private final File folder;

    private LocalStorage(Context context) {
        folder = new File(context.getApplicationContext().getFilesDir(), "local_storage");
    }

    /**
     * Makes a new instance on each call; instances keep only the folder path, so all of them see
     * the same files.
     */
    public static LocalStorage get(Context context) {
        return new LocalStorage(context);
    }

    public void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        // The folder is made on the first write only; a read needs no folder, because a missing
        // file already gives null.
        folder.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            Log.w("LocalStorage", "put " + key + " failed", e);
        }
    }

    public Object getObject(String key) {
        File file = new File(folder, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Log.w("LocalStorage", "read " + key + " failed", e);
            return null;
        }
    }

    public void remove(String key) {
        // The result of delete is not checked, so removing an absent key does nothing.
        new File(folder, key).delete();
    }
}

/*
 * Uploads one file per call on a new background thread, using a shared OkHttp client, and posts it
 * as image/jpeg. It parses the JSON answer and hands the result to the main thread through a
 * Handler. The callback is read only at delivery time, so whichever callback is set then gets the
 * result, and a null one drops it.
 */
package com.torsano.visitor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.torsano.config.EnvironmentConfig;
import com.torsano.lib.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads a picture to the server's image storage (in the background). The answer
 * {code, desc, data: {domain, paths}} goes to the callback on the main thread: the picture's URL
 * is domain + path.
 */
public class ImageUploader {
    private static final String TAG = "ImageUploader";
    /**
     * One client is shared by all instances and all uploads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface UploadCallback {
        void onSuccess(List<String> paths, String domain);

        void onFailure();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because setCallback can write it on any thread while the posted Runnable reads it
     * on the main thread.
     */
    private volatile UploadCallback callback;

    public ImageUploader(Context context) {
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /** bucket: the storage space; prefix: a folder in it ("" for none). */
    public void upload(final String bucket, final File file, final String prefix) {
        // Bucket, prefix and file name are appended to the query as given.
        final String url = EnvironmentConfig.getApiHost() + "yihao01-ecommunity-api/outapi/common/image/upload"
                + "?bucket=" + bucket + "&prefix=" + prefix + "&name=" + file.getName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> paths = null;
                String domain = null;
                try {
                    RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
                    Response response = CLIENT.newCall(new Request.Builder().url(url).post(body).build()).execute();
                    JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
                    // Only the code string "200" counts as success; any other code leaves paths
                    // null, which deliver turns into onFailure.
                    if ("200".equals(json.get("code").getAsString())) {
                        JsonObject data = json.getAsJsonObject("data");
                        domain = data.get("domain").getAsString();
                        paths = new ArrayList<>();
                        JsonArray array = data.getAsJsonArray("paths");
                        for (int i = 0; i < array.size(); i++) {
                            paths.add(array.get(i).getAsString());
                        }
                    }
                } catch (Exception e) {
                    // Network errors, a non-JSON body or a missing code field end here with paths
                    // still null, so the result is onFailure.
                    LogUtil.e(TAG, "upload() " + e);
                }
                // Reached after both success and failure, so the callback hears back once per
                // upload.
                deliver(paths, domain);
            }
        }).start();
    }

    private void deliver(final List<String> paths, final String domain) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read into a local once, so the null check and the call see the same callback.
                UploadCallback cb = callback;
                if (cb == null) {
                    return;
                }
                if (paths != null) {
                    cb.onSuccess(paths, domain);
                } else {
                    cb.onFailure();
                }
            }
        });
    }
}

package com.torsano.visitor.model.api.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.torsano.config.EnvironmentConfig;
import com.torsano.visitor.model.bean.VoipRoomVisitor;

/**
 * Sends a visit record to the server (JSON, in the background); the answer's code and desc go to
 * the callback on the main thread (-1 when the server could not be reached).
 */
public class VisitorRecordApi {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public interface RecordUploadCallback {
        void onResult(int code, String message);
    }

    public static void uploadRecord(Context context, final VoipRoomVisitor record, final RecordUploadCallback callback) {
        final String url = EnvironmentConfig.getApiHost() + "yihao01-ecommunity-api/outapi/switchapi/app/visibletalk/record/upload";
        final String body = new Gson().toJson(record);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String message;
                try {
                    Response response = CLIENT.newCall(new Request.Builder().url(url)
                            .post(RequestBody.create(JSON, body)).build()).execute();
                    JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
                    code = Integer.parseInt(json.get("code").getAsString());
                    message = json.has("desc") ? json.get("desc").getAsString() : "";
                } catch (Exception e) {
                    message = String.valueOf(e);
                }
                final int resultCode = code;
                final String resultMessage = message;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(resultCode, resultMessage);
                        }
                    }
                });
            }
        }).start();
    }
}

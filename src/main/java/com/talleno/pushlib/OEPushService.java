/*
 * Runs the app's own push channel as an Android service. A start intent carrying request
 * REQUEST_PULL triggers an HTTP pull of stored messages for the saved xid. Each message is marked
 * fromCache and broadcast inside the app on the OEPushReceiver action. Both HTTP calls go through
 * one OkHttp client with AuthInterceptor and run asynchronously, and their failures are only
 * logged. getInstance shares a single instance, which onCreate points at the instance the system
 * started.
 */
package com.talleno.pushlib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.talleno.pushlib.provide.OEPushReceiver;
import com.torsano.oeshop.settings.AppSettings;
import com.torsano.cnetwork.http.interceptor.AuthInterceptor;
import com.torsano.config.MessageFilter;

import java.io.IOException;

/**
 * The app's own push channel. Started with action "com.talleno.service.PUSH" and extra "request"
 * = REQUEST_PULL (a vendor push woke the app) it fetches the messages the server kept for this
 * user and hands each, marked fromCache, to the app's OEPushReceivers. Its replies go back to the
 * server over HTTP.
 */
public class OEPushService extends Service {
    public static final String ACTION = "com.talleno.service.PUSH";
    public static final int REQUEST_PULL = 1;

    /**
     * Shared instance; onCreate replaces it under the same class lock that getInstance takes.
     */
    private static OEPushService instance;

    private final OkHttpClient client = new OkHttpClient();

    public OEPushService() {
        // Every request this client sends passes through AuthInterceptor.
        client.interceptors().add(new AuthInterceptor());
    }

    public static synchronized OEPushService getInstance() {
        if (instance == null) {
            instance = new OEPushService();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (OEPushService.class) {
            instance = this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other request value starts nothing; the service acts only on
        // REQUEST_PULL.
        if (intent != null && intent.getIntExtra("request", 0) == REQUEST_PULL) {
            pull(getApplicationContext());
        }
        // With START_NOT_STICKY, a killed service is not recreated until a new start intent
        // arrives.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Tells the caller of callId (SIP account sipAccount) that this user is busy.
     */
    public void replyBusy(String callId, String sipAccount) {
        // The builder percent-encodes callId and the account as query parameters, e.g. base +
        // "/visibletalk/call/app/busy?callId=c1&callAccount=s1".
        HttpUrl url = HttpUrl.parse(MessageFilter.getBaseUrl() + "/visibletalk/call/app/busy").newBuilder()
                .addQueryParameter("callId", callId)
                .addQueryParameter("callAccount", sipAccount)
                .build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                android.util.Log.d("OEPushService", "replyBusy failed: " + e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Closing the body releases the connection; the reply content is not read.
                response.body().close();
            }
        });
    }

    private void pull(final Context context) {
        String xid = AppSettings.get(context).getXid();
        // Without a saved xid there is no user to pull for, so no request is sent.
        if (TextUtils.isEmpty(xid)) {
            return;
        }
        HttpUrl url = HttpUrl.parse(MessageFilter.getBaseUrl() + "/push/app/pull").newBuilder()
                .addQueryParameter("xid", xid)
                .build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                android.util.Log.d("OEPushService", "pull failed: " + e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                JsonObject body = new Gson().fromJson(response.body().string(), JsonObject.class);
                JsonElement data = body == null ? null : body.get("data");
                // A reply without a "data" array, or an empty body, delivers nothing.
                if (data == null || !data.isJsonArray()) {
                    return;
                }
                for (JsonElement message : (JsonArray) data) {
                    // Flags the message as coming from the server's store, so isFromCache returns
                    // true for the receiving PushMessage.
                    message.getAsJsonObject().addProperty("fromCache", true);
                    Intent intent = new Intent(OEPushReceiver.ACTION_MESSAGE);
                    intent.putExtra(OEPushReceiver.EXTRA_MESSAGE, message.toString());
                    // Limiting the broadcast to this app's package means other apps do not receive
                    // it.
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                }
            }
        });
    }
}

/*
 * Sends the device's push token to the server for the logged-in user, as the OPPO registration
 * callback in PushRegistrar does when it gets code 0. The Retrofit client is built lazily on the
 * first upload and kept in a static field. Each upload is a GET request whose outcome is only
 * logged.
 */
package com.brivirix.android.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torsano.cbase.http.BaseResponse;
import com.torsano.cbase.user.UserSession;
import com.torsano.cnetwork.http.converter.JsonConverterFactory;
import com.torsano.cnetwork.http.interceptor.AuthInterceptor;
import com.torsano.config.MessageFilter;
import com.squareup.okhttp.OkHttpClient;
import com.brivirix.android.push.util.RomHelper;

import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;
import retrofit.http.GET;
import retrofit.http.Query;

public class TokenUploader {
    /**
     * Built on first use and shared by all later uploads, so the base URL from MessageFilter is
     * read only once per process.
     */
    private static TokenApi api;

    public static void uploadToken(Context context, String token) {
        // An empty session token means no logged-in user, so the upload is dropped, not queued; a
        // token that arrives before login is not sent later by this class.
        if (TextUtils.isEmpty(UserSession.getInstance(context).getToken())) {
            Log.d("UploadDeviceToken", "uploadPushDeviceToken: 用户还没有登录");
            return;
        }
        if (api == null) {
            OkHttpClient okHttpClient = new OkHttpClient();
            // AuthInterceptor is applied to every request this client makes.
            okHttpClient.interceptors().add(new AuthInterceptor());
            // The request path resolves to this base plus devicetoken/register.
            api = new Retrofit.Builder().baseUrl(MessageFilter.getBaseUrl() + "/push/")
                    .addConverterFactory(JsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okHttpClient).build().create(TokenApi.class);
        }
        // The session token is sent both as token and as alias, and the ROM type's string form is
        // sent as manufacturer. The request runs and is observed on the io scheduler, so no result
        // is delivered on the main thread.
        api.registerToken(UserSession.getInstance(context).getUserId(), UserSession.getInstance(context).getToken(), UserSession.getInstance(context)
                .getToken(), token, RomHelper.getRom().toString()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new rx.Subscriber<BaseResponse>() {
                    public void onCompleted() {
                    }

                    // A failed upload is only logged and is not retried.
                    public void onError(Throwable e) {
                        Log.d("UploadDeviceToken", "onError: " + e.getMessage());
                    }

                    public void onNext(BaseResponse response) {
                        logResponse(response);
                    }

                    public void logResponse(BaseResponse response) {
                        Log.d("UploadDeviceToken", "onNext: " + response.isSuccess());
                    }
                });
    }

    /**
     * Every argument becomes a query parameter, so the device token travels in the URL of the GET
     * request.
     */
    public interface TokenApi {
        @GET("devicetoken/register")
        rx.Observable<BaseResponse> registerToken(@Query("userId") String userId, @Query("token") String token,
                                        @Query("alias") String alias, @Query("deviceToken") String deviceToken, @Query("manufacturer") String manufacturer);
    }

}

/*
 * Sends call status reports to the server through Retrofit with RxJava: getService builds the
 * service, and report fires one request in the background and only logs the reply or the error.
 */
package com.torsano.commerce.report;

import android.content.Context;

import com.torsano.cbase.http.BaseResponse;
import com.torsano.cnetwork.http.converter.JsonConverterFactory;
import com.torsano.cnetwork.http.interceptor.AuthInterceptor;
import com.torsano.config.MessageFilter;
import com.squareup.okhttp.OkHttpClient;

import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;
import retrofit.http.GET;
import retrofit.http.Query;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Tells the server the state of a merchant video call (e.g. status 2 = busy).
 */
public class CallStatusReporter {

    public interface StatusService {
        @GET("call/app/status")
        Observable<BaseResponse> report(@Query("callId") String callId, @Query("status") int status, @Query("reason") String reason);
    }

    /**
     * Each call builds a new client and Retrofit instance; the host's trailing slashes are
     * stripped and "/visibletalk/" is appended, and that final slash lets "call/app/status"
     * resolve beneath that path.
     */
    public static StatusService getService(Context context) {
        OkHttpClient client = new OkHttpClient();
        client.interceptors().add(new AuthInterceptor());
        return new Retrofit.Builder()
                .baseUrl(MessageFilter.getBaseUrl() + "/visibletalk/")
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build()
                .create(StatusService.class);
    }

    public static void report(Context context, StatusService service, String callId, int status, String reason) {
        // subscribeOn moves the request onto the io scheduler and there is no observeOn, so the
        // callbacks also run there, off the main thread; nothing is retried.
        service.report(callId, status, reason).subscribeOn(Schedulers.io()).subscribe(new Subscriber<BaseResponse>() {
            @Override
            public void onNext(BaseResponse response) {
                android.util.Log.d("CallStatusReporter", "report: " + response.getCode());
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                android.util.Log.d("CallStatusReporter", "report failed: " + e);
            }
        });
    }
}

/*
 * Reports a pushed message as read. setMsgRead takes the Retrofit service from the provider on
 * each call and posts the request id as the form field reqId to message/read on an IO thread. The
 * call is fire-and-forget: the response body and completion are ignored, and a failure is only
 * logged as a warning.
 */
package com.torsano.oeshop.common.tools;

import android.util.Log;

import com.squareup.okhttp.ResponseBody;

import javax.inject.Provider;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Tells the server that the user has read a pushed message (by its request id).
 */
public class PushUpdateHelper {

    public interface MessageService {
        @FormUrlEncoded
        @POST("message/read")
        Observable<ResponseBody> setMsgRead(@Field("reqId") String reqId);
    }

    private final Provider<MessageService> service;

    public PushUpdateHelper(Provider<MessageService> service) {
        this.service = service;
    }

    /**
     * Nothing is returned to the caller, so the caller cannot learn whether the server accepted
     * the request.
     */
    public void setMsgRead(final String reqId) {
        service.get().setMsgRead(reqId)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w("PushUpdateHelper", "setMsgRead " + reqId + " failed: " + e);
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                    }
                });
    }
}

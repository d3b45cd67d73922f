/*
 * Declares one Retrofit POST that sends a device bind request as the body to device/bind.
 */
package com.torsano.oeshop.api;

import com.torsano.cbase.http.BaseResponse;
import com.torsano.oeshop.models.request.BindDeviceRequest;

import retrofit.http.Body;
import retrofit.http.POST;
import rx.Observable;

/**
 * The smart-home device back end.
 */
public interface FeebiApiService {
    @POST("device/bind")
    Observable<BaseResponse> bindDevice(@Body BindDeviceRequest request);
}

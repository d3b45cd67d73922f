/*
 * Declares one Retrofit POST that sends a face request body to face/add and emits the server's
 * NewFaceResponse.
 */
package com.torsano.oeshop.api;

import com.torsano.oeshop.models.NewFaceResponse;
import com.torsano.oeshop.models.request.NewAddFaceRequest;

import retrofit.http.Body;
import retrofit.http.POST;
import rx.Observable;

/**
 * Face pictures of visitors.
 */
public interface EditVisitorRegistrationService {
    @POST("face/add")
    Observable<NewFaceResponse> addFace(@Body NewAddFaceRequest request);
}

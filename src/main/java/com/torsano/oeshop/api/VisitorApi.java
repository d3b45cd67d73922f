/*
 * Declares the Retrofit calls for visitor registrations: list, delete, submit and a same-name
 * check. Each one is a POST whose request object is the body, and each returns an Observable of a
 * BaseResponse. AppInjector builds one client of this interface lazily and gives it to the visitor
 * screens.
 */
package com.torsano.oeshop.api;

import com.torsano.cbase.http.BaseResponse;
import com.torsano.oeshop.models.CheckSameNameHistoryVisitor;
import com.torsano.oeshop.models.VisitorRegistration;
import com.torsano.oeshop.models.request.CheckVisitorSameNameRequest;
import com.torsano.oeshop.models.request.DeleteVisitorRegistrationRequest;
import com.torsano.oeshop.models.request.SubmitVisitorRegistrationRequest;
import com.torsano.oeshop.models.request.VisitorRegistrationListRequest;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.POST;
import rx.Observable;

/**
 * Visitor registrations of the user's unit.
 */
public interface VisitorApi {
    @POST("visitor/registration/list")
    Observable<BaseResponse<List<VisitorRegistration>>> getVisitorRegistrations(@Body VisitorRegistrationListRequest request);

    @POST("visitor/registration/delete")
    Observable<BaseResponse> deleteVisitorRegistration(@Body DeleteVisitorRegistrationRequest request);

    @POST("visitor/registration/submit")
    Observable<BaseResponse> submitVisitor(@Body SubmitVisitorRegistrationRequest request);

    /**
     * Its data is a typed list of CheckSameNameHistoryVisitor, unlike the untyped BaseResponse
     * that delete and submit return.
     */
    @POST("visitor/registration/checkSameName")
    Observable<BaseResponse<List<CheckSameNameHistoryVisitor>>> checkSameName(@Body CheckVisitorSameNameRequest request);
}

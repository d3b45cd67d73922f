package com.torsano.oeshop.api;

import com.torsano.cbase.http.BaseResponse;
import com.torsano.oeshop.models.VisitorInfo;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;
import rx.Observable;

/**
 * The visitor door passwords of the user's units.
 */
public interface VisitorCodeApi {
    @GET("visitor/code/list")
    Observable<BaseResponse<List<VisitorInfo>>> getVisitorCodes(@Query("xid") String xid);
}

/*
 * Declares one Retrofit GET that asks elevator/lift/rights for floor rights, sending the user code
 * and the unit code as query parameters.
 */
package com.torsano.oeshop.api;

import com.torsano.cbase.http.BaseResponse;
import com.torsano.oeshop.models.FloorPerResponse;

import retrofit.http.GET;
import retrofit.http.Query;
import rx.Observable;

/**
 * Elevator floor rights of the user.
 */
public interface ElevatorApplyService {

    @GET("elevator/lift/rights")
    Observable<BaseResponse<FloorPerResponse>> getLiftRights(@Query("userCode") String userCode, @Query("unitCode") String unitCode);
}

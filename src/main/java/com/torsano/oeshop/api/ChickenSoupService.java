package com.torsano.oeshop.api;

import com.torsano.cbase.http.BaseResponse;
import com.torsano.oeshop.models.ChickenSoupModel;

import retrofit.http.GET;
import retrofit.http.Query;
import rx.Observable;

/**
 * Health tips ("chicken soup" words) of the day for a unit.
 */
public interface ChickenSoupService {
    @GET("health/chickenSoup")
    Observable<BaseResponse<ChickenSoupModel>> getChickenSoup(@Query("unitId") String unitId);
}

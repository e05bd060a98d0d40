package com.torvivo.commom.http.network;

import com.torvivo.commom.http.network.bean.NowBusResp;
import com.torvivo.commom.http.network.bean.TrackPointResp;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths are relative to the city API base URL the caller gives.
 */
public interface NetworkService {

    /**
     * Track points of a line in one direction (SUB_ROUTEID, BUS_DIRECTION).
     */
    @POST("bus/line/track")
    Observable<TrackPointResp> getTrackPoint(@Body RequestBody body, @Query("token") String token);

    /**
     * Buses now running on a line (SUB_ROUTEID, CITY_CODE).
     */
    @POST("bus/line/buses")
    Observable<NowBusResp> getNowBusStation(@Body RequestBody body, @Query("token") String token);
}

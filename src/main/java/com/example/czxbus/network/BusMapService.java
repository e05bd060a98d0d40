/*
 * Declares two Retrofit GET endpoints. Each takes its query parameters from a map and emits the
 * raw response body for the caller to parse.
 */
package com.example.czxbus.network;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface BusMapService {
    /**
     * 获取当前线路上实时车辆的位置和朝向
     */
    @GET("Bus/GetList")
    Observable<ResponseBody> getCZXNowBusStation(@QueryMap Map<String, Object> options);

    /**
     * 获取用户当前选定公交线路的行驶路径经纬度
     */
    @GET("Line/GetList")
    Observable<ResponseBody> getCZXTrackPoint(@QueryMap Map<String, Object> options);
}

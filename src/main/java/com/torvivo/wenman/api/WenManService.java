/*
 * Retrofit description of the sign request: a POST that carries the session id header, a request
 * body and a token query parameter, answered as a WenManSignBean stream.
 */
package com.torvivo.wenman.api;

import com.torvivo.wenman.api.bean.WenManSignBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WenManService {

    @POST("user/oauth/wangyi/wenman")
    Observable<WenManSignBean> wenmanSign(@Header("X-SESSIONID") String sessionid, @Body RequestBody body, @Query("token") String token);

}

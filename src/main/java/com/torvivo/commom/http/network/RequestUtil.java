package com.torvivo.commom.http.network;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestUtil {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The parameters as a JSON object body.
     */
    public static RequestBody getRequestBody(Context context, Map<Object, Object> map) {
        return RequestBody.create(JSON, new Gson().toJson(map));
    }

    /**
     * The parameters plus the user's session id (SESSIONID) as a JSON object body.
     */
    public static RequestBody getRequestBodyAndOpenId(Context context, Map<Object, Object> map, String sessionid) {
        Map<Object, Object> params = new HashMap<>(map);
        params.put("SESSIONID", sessionid);
        return getRequestBody(context, params);
    }
}

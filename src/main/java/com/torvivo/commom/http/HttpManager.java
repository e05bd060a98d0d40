/*
 * Each execute builds its Retrofit service anew from NetworkClient, runs the request and the reply
 * check on the io scheduler, and hands either the parsed BODY or one HttpServiceException to the
 * callback on the main thread. The params map belongs to one HttpManager and is never cleared, so
 * a second execute resends the same fields.
 */
package com.torvivo.commom.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torvivo.commom.commom.RxjavaHelper;
import com.torvivo.commom.http.callback.SimpleCallBack;
import com.torvivo.commom.http.exception.HttpServiceException;
import com.torvivo.commom.http.network.NetworkClient;
import com.torvivo.commom.http.network.RequestUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * POST to the app's city API: HttpManager.post(path).params(k, v).execute(callback). The params
 * go as a JSON body; a reply with RSPCD 000000 has its BODY parsed into the callback's type.
 */
public class HttpManager {
    private static final String BASE_URL = "https://api.city.example/city-api/";
    private static final String SUCCESS = "000000";

    private final String path;
    private final Map<Object, Object> params = new HashMap<>();

    private HttpManager(String path) {
        this.path = path;
    }

    public static HttpManager post(String path) {
        return new HttpManager(path);
    }

    public HttpManager params(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public <T> Disposable execute(final SimpleCallBack<T> callBack) {
        // T is read from the callback's generic superclass, so the callback must be a subclass
        // that fixes it; with new SimpleCallBack<List<String>>() {} the BODY is parsed as a list
        // of strings, while a class without a type argument fails this cast.
        final Type type = ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // map sits before observeOn, so reading and parsing the reply also run on the io thread;
        // any error that is not already an HttpServiceException is wrapped using its toString.
        return NetworkClient.getInstance().create(PostService.class, BASE_URL)
                .post(path, RequestUtil.getRequestBody(null, params))
                .map(body -> HttpManager.<T>parse(body.string(), type))
                .compose(RxjavaHelper.ioMain())
                .subscribe(callBack::onSuccess, throwable -> callBack.onError(
                        throwable instanceof HttpServiceException ? (HttpServiceException) throwable
                                : new HttpServiceException(throwable.toString())));
    }

    private static <T> T parse(String reply, Type type) throws HttpServiceException {
        Gson gson = new Gson();
        JsonObject json = gson.fromJson(reply, JsonObject.class);
        // A reply that holds no JSON object, lacks RSPCD or carries another code fails; the
        // message is RSPMSG when present, else the raw reply text.
        if (json == null || !json.has("RSPCD") || !SUCCESS.equals(json.get("RSPCD").getAsString())) {
            throw new HttpServiceException(json != null && json.has("RSPMSG") ? json.get("RSPMSG").getAsString() : reply);
        }
        return gson.fromJson(json.get("BODY"), type);
    }

    interface PostService {
        @POST
        Observable<ResponseBody> post(@Url String path, @Body RequestBody body);
    }
}

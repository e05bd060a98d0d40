package com.torvivo.commom.http.network;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkClient {
    /**
     * System property naming the server that takes the place of every base URL's scheme, host
     * and port, e.g. "http://127.0.0.1:8080". The base URL's path is kept.
     */
    public static final String SERVER_PROPERTY = "busapp.server";

    private static final NetworkClient INSTANCE = new NetworkClient();

    private final OkHttpClient okHttpClient = new OkHttpClient();

    private NetworkClient() {
    }

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    public <T> T create(Class<T> service, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(serverUrl(baseUrl))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    /**
     * The base URL with its scheme, host and port replaced by the busapp.server setting, or
     * unchanged when the setting is absent.
     */
    public static String serverUrl(String baseUrl) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return baseUrl;
        }
        HttpUrl target = HttpUrl.get(server);
        return HttpUrl.get(baseUrl).newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build()
                .toString();
    }
}

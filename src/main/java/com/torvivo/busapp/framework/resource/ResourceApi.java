package com.torvivo.busapp.framework.resource;

import android.content.Context;

/**
 * Turns the path of a local page into its absolute URL. Local pages ship in the app's assets.
 */
public class ResourceApi {

    private static final String ASSET_ROOT = "file:///android_asset/";

    public ResourceApi(Context context) {
    }

    /**
     * relativeUrl is resolved against baseUrl (ending in "/"), or against the assets when baseUrl
     * is null. A leading "/" is relative to that root too.
     */
    public String getAbsolutePath(String relativeUrl, String baseUrl) {
        String root = baseUrl == null ? ASSET_ROOT : baseUrl;
        return root + (relativeUrl.startsWith("/") ? relativeUrl.substring(1) : relativeUrl);
    }
}

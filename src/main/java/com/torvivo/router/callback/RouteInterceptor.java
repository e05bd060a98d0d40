package com.torvivo.router.callback;

import android.content.Context;

import com.torvivo.router.model.URLModel;

/**
 * Asked before each navigation; returning true stops it.
 */
public interface RouteInterceptor {

    boolean onIntercept(Context context, URLModel urlModel);
}

package com.torvivo.commom.http.callback;

import com.torvivo.commom.http.exception.HttpServiceException;

/**
 * Result of an HttpManager request, called on the main thread. T is the type the reply's BODY is
 * parsed into, so subclasses must name it (new SimpleCallBack&lt;Foo&gt;() {...}).
 */
public abstract class SimpleCallBack<T> {

    public abstract void onError(HttpServiceException e);

    public abstract void onSuccess(T t);
}

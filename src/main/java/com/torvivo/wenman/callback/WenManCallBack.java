/*
 * Receives the auth string once the sign request succeeds.
 */
package com.torvivo.wenman.callback;

public interface WenManCallBack {
    void getSdkAuth(String sdkAuth);
}

// Stand-in for Apache Cordova's CallbackContext: hands a plugin's result to the page's callback.
package org.apache.cordova;

import android.webkit.WebView;

import org.json.JSONObject;

public class CallbackContext {
    private final String callbackId;
    private final WebView webView;

    public CallbackContext(String callbackId, WebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    /**
     * Repeated calls each reach the page here; Cordova drops any result sent after the first one
     * finishes the callback.
     */
    public void success(String message) {
        send(true, message);
    }

    public void error(String message) {
        send(false, message);
    }

    private void send(boolean ok, String message) {
        final String js = "cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + ok + ","
                + JSONObject.quote(message) + ")";
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        });
    }
}

// Stand-in for the netease read H5 SDK's web view (com.netease.readwap.view.ReadWebView).
package com.netease.readwap.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.readwap.IReadWapCallback;
import com.netease.readwap.IRegisterNativeFunctionCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the SDK page with the app channel and auth as query parameters and gives the page a
 * "ReadWap" bridge: login() asks the host to log in and hands the auth it gets back to the page's
 * ReadWap.onLogin(auth); callNative(name, value, callbackId) runs a registered native function and
 * returns its result to the page's ReadWap.onCallback(callbackId, result).
 */
public class ReadWebView extends WebView {
    private final Map<String, IRegisterNativeFunctionCallback> functions = new HashMap<>();
    private IReadWapCallback readWapCallback;

    public ReadWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(new Bridge(), "ReadWap");
    }

    public void setReadWapCallback(IReadWapCallback callback) {
        readWapCallback = callback;
    }

    public void registerNativeFunction(String name, IRegisterNativeFunctionCallback callback) {
        functions.put(name, callback);
    }

    public void startLoad(String url, String appChannel, String sdkAuth) {
        Uri.Builder builder = Uri.parse(url).buildUpon().appendQueryParameter("appChannel", appChannel);
        if (sdkAuth != null) {
            builder.appendQueryParameter("sdkAuth", sdkAuth);
        }
        loadUrl(builder.build().toString());
    }

    private void callPage(String function, String... args) {
        StringBuilder script = new StringBuilder("ReadWap.").append(function).append('(');
        for (int i = 0; i < args.length; i++) {
            script.append(i > 0 ? "," : "").append(JSONObject.quote(args[i]));
        }
        evaluateJavascript(script.append(')').toString(), null);
    }

    public class Bridge {
        @JavascriptInterface
        public void login() {
            post(() -> {
                if (readWapCallback != null) {
                    readWapCallback.doLogin(sdkAuth -> callPage("onLogin", sdkAuth));
                }
            });
        }

        @JavascriptInterface
        public void callNative(String name, String value, String callbackId) {
            post(() -> {
                IRegisterNativeFunctionCallback function = functions.get(name);
                if (function != null) {
                    function.onCall(name, value, result -> callPage("onCallback", callbackId, result));
                }
            });
        }
    }
}

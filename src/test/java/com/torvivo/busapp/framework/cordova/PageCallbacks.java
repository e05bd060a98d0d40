package com.torvivo.busapp.framework.cordova;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONArray;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** An activity showing a page's web view, and the answers a plugin sends to the page's callbacks. */
public abstract class PageCallbacks {
    protected static final String CANCEL = "{\"code\":\"USER_CANCEL\",\"message\":\"用户取消\"}";
    protected Activity activity;
    protected WebView webView;

    @Before
    public void showPage() {
        activity = Robolectric.setupActivity(Activity.class);
        webView = new WebView(activity);
        activity.setContentView(webView);
    }

    /** The page's last callback call: [callbackId, ok, message]. */
    protected JSONArray answer() throws Exception {
        ShadowLooper.idleMainLooper();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        return new JSONArray("[" + js.substring(js.indexOf('(') + 1, js.length() - 1) + "]");
    }
}

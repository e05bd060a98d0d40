/*
 * Base for Cordova plugin tests. Before each test it opens city-app/index.html through the router
 * in a WebActivity, and takes its web view and the bridge registered as _cordovaNative. Subclasses
 * call bridge.exec and read the reply with answer(), which parses the last JavaScript the shadow
 * web view evaluated.
 */
package com.torvivo.busapp.framework.cordova;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.torvivo.busapp.R;
import com.torvivo.busapp.activity.WebActivity;
import com.torvivo.router.route.XbRoute;

import org.apache.cordova.CordovaBridge;
import org.json.JSONArray;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A local page opened through the router, its Cordova bridge, and the answers its callbacks get. */
public abstract class PageCallbacks {
    /**
     * The JSON message that plugin callbacks carry when the user cancels.
     */
    protected static final String CANCEL = "{\"code\":\"USER_CANCEL\",\"message\":\"用户取消\"}";
    protected WebActivity activity;
    protected WebView webView;
    protected CordovaBridge bridge;

    @Before
    public void openPage() {
        XbRoute.getInstance().build("xbapp://m.torvivo.hk/webview/webview?url=city-app/index.html")
                .navigation(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(WebActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        webView = (WebView) activity.findViewById(R.id.cordova_web_view);
        bridge = (CordovaBridge) shadowOf(webView).getJavascriptInterface("_cordovaNative");
    }

    /** The page's last callback call: [callbackId, ok, message]. */
    protected JSONArray answer() throws Exception {
        // Callbacks may be posted to the main thread, so the looper is run before the last script
        // is read.
        ShadowLooper.idleMainLooper();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // Takes the text between the first "(" and the final character and wraps it in brackets,
        // so a call such as f('c1',true,"x") parses as the array ['c1', true, "x"]. If no new
        // script ran, the previous answer is returned again.
        return new JSONArray("[" + js.substring(js.indexOf('(') + 1, js.length() - 1) + "]");
    }
}

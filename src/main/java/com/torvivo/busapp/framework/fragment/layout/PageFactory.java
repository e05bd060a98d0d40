package com.torvivo.busapp.framework.fragment.layout;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.torvivo.busapp.XBApp;
import com.torvivo.commom.view.toolbar.PageLayout;
import com.torvivo.commom.view.toolbar.URLParmeter;

import org.apache.cordova.CordovaResourceApi;

import java.io.InputStream;
import java.util.Collections;

/**
 * Builds the PageLayout of a native URL. A path ending in .json names a layout file in the app's
 * assets; any other URL is a web page: http(s) URLs load whole, local ones load their path and
 * query. The URL's reserved parameters set the title bar in both cases.
 */
public class PageFactory {

    public static PageLayout build(String nativeUrl) {
        Uri uri = Uri.parse(nativeUrl);
        String path = uri.getPath();
        PageLayout pageLayout = null;
        if (path != null && path.endsWith(".json")) {
            try (InputStream in = XBApp.getContext().getAssets().open(path.replaceFirst("^/", ""))) {
                pageLayout = JSON.parseObject(in, PageLayout.class);
            } catch (Exception e) {
                return createErrorPageLayout(e.toString());
            }
        } else {
            int type = CordovaResourceApi.getUriType(uri);
            boolean remote = type == CordovaResourceApi.URI_TYPE_HTTP || type == CordovaResourceApi.URI_TYPE_HTTPS;
            // A local page keeps the URL's query, each value encoded again so that no ':' in it
            // looks like a scheme to FragmentFactory.
            Uri.Builder local = new Uri.Builder().path(path);
            for (String name : uri.getQuery() == null ? Collections.<String>emptySet() : uri.getQueryParameterNames()) {
                if (!name.isEmpty()) {
                    local.appendQueryParameter(name, uri.getQueryParameter(name));
                }
            }
            pageLayout = withUrl(new PageLayout(), remote ? nativeUrl : local.toString());
        }
        return URLParmeter.mergePageLayout(uri, pageLayout);
    }

    /** A page showing the error text. */
    public static PageLayout createErrorPageLayout(String err) {
        return withUrl(new PageLayout(), "data:text/html;charset=utf-8," + Uri.encode(err));
    }

    private static PageLayout withUrl(PageLayout pageLayout, String url) {
        PageLayout.WebLayout webView = new PageLayout.WebLayout();
        webView.setUrl(url);
        pageLayout.setWebView(webView);
        return pageLayout;
    }
}

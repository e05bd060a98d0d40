/*
 * Static helpers for url query strings. One collects a uri's query parameters except the keys
 * listed in URLParmeter.array; the other appends a key=value pair to a url string when the uri
 * does not already carry that key.
 */
package com.torvivo.busapp.common;

import android.net.Uri;

import com.torvivo.commom.view.toolbar.URLParmeter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UriHelper {
    public static Map<String, String> getCallBackArgument(Uri uri) {
        Set<String> param = uri.getQueryParameterNames();
        // Stays null unless at least one non-listed key is found, so callers get null rather than
        // an empty map.
        Map<String, String> result = null;
        if (param.size() > 0) {
            for (String key : param) {
                if (URLParmeter.array.indexOf(key) == -1) {
                    if (result == null) {
                        result = new HashMap<>();
                    }
                    result.put(key, uri.getQueryParameter(key));
                }
            }
        }
        return result;
    }

    /**
     * url转换方法
     *
     * @param uri
     * @param url
     * @param key
     * @param value
     * @return
     */
    public static String addDefaultUrlParameter(Uri uri, String url, String key, String value) {
        // Presence is checked on the parsed uri while the pair is appended to the url string. For
        // example, url a.html with key _tv and value true gives a.html?_tv=true, and a url that
        // already has ? gets &_tv=true; the value is appended unencoded.
        if (uri.getQueryParameter(key) == null) {
            StringBuilder urlBuffer = new StringBuilder(url);
            if (url.indexOf("?") < 0) {
                urlBuffer.append("?");
            } else {
                urlBuffer.append("&");
            }
            urlBuffer.append(key);
            urlBuffer.append("=");
            urlBuffer.append(value);
            url = urlBuffer.toString();
        }

        return url;
    }

}

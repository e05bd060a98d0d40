/*
 * Parses a native route on the router's own host. The first path segment becomes the module name,
 * and the full path becomes the module URL used for the route-table lookup. The option query
 * parameter sets the jump type and animation. A url query parameter, when present, is rebuilt into
 * the origin_url extra.
 */
package com.torvivo.router.urlParse;

import android.net.Uri;
import android.text.TextUtils;

import com.torvivo.router.model.JumpType;
import com.torvivo.router.model.URLModel;

import java.util.Iterator;
import java.util.Set;

public class UrlParseNative extends UrlParse {
    protected final String PARAM_URL = "url";

    @Override
    public URLModel parseUrl(String url) {
        URLModel urlModel = new URLModel();
        urlModel.setUrl(url);
        Uri uri = Uri.parse(url);
        // A path with no segments leaves the module name null, and XbRoute then skips the route
        // lookup.
        urlModel.setModuleName(uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0));
        String path = uri.getPath();
        urlModel.setModuleUrl(path);
        setUrlModel(uri, urlModel);
        //option参数:解析跳转类型和跳转动画
        String option = uri.getQueryParameter("option");
        JumpType urlOrderType = JumpType.getOrderType(option);
        urlModel.setJumpType(urlOrderType);
        jumpAnimator(urlOrderType, urlModel);
        //添加其他参数
        String oldUrl = appendParams(url, uri);
        urlModel.withString("origin_url", openHandle(oldUrl, urlModel));
        return urlModel;
    }

    private String appendParams(String url, Uri uri) {
        StringBuffer sb = new StringBuffer();
        String param_url = null;
        Set<String> set = uri.getQueryParameterNames();
        if (uri.getQueryParameter(PARAM_URL) != null) {
            param_url = uri.getQueryParameter(PARAM_URL);
            if (!TextUtils.isEmpty(param_url)) {
                if (param_url.contains("http")) {
                    sb.append(param_url);
                } else {
                    sb.append("/" + param_url);
                }
            }

            if (!param_url.contains("?")) {
                sb.append("?");
            }

            Iterator<String> itr = set.iterator();
            while (itr.hasNext()) {
                String s = itr.next();
                String value = uri.getQueryParameter(s);
                if (!s.equals(PARAM_URL) && !s.equals("option")) {
                    sb.append("&" + s + "=" + Uri.encode(value));
                }
            }
            url = sb.toString();
        }
        return url;
    }
}

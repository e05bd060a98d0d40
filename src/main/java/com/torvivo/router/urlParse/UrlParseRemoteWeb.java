/*
 * Parses a remote web route. Like the other parsers it reads the module, back-stack flag, jump
 * type and animations. It also replaces the model's URL with the rebuilt target URL.
 */
package com.torvivo.router.urlParse;

import android.net.Uri;
import android.text.TextUtils;

import com.torvivo.router.model.JumpType;
import com.torvivo.router.model.URLModel;

public class UrlParseRemoteWeb extends UrlParse {
    protected final String PARAM_URL = "url";

    @Override
    public URLModel parseUrl(String url) {
        URLModel urlModel = new URLModel();
        Uri uri = Uri.parse(url);
        // Requires at least one path segment, or get(0) throws.
        urlModel.setModuleName(uri.getPathSegments().get(0));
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
        urlModel.setUrl(oldUrl);
        urlModel.withString("origin_url", openHandle(oldUrl, urlModel));
        return urlModel;
    }

    private String appendParams(String url, Uri uri) {
        String param_url = uri.getQueryParameter(PARAM_URL);
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(param_url)) {
            sb.append(param_url);
        }
        int indexOf = url.indexOf(uri.getEncodedPath());
        String params = url.substring(indexOf + uri.getEncodedPath().length());
        sb.append(params);
        return sb.toString();
    }


}

/*
 * Maps URLs on any other host onto the fixed webview module. A jhxapp prefix is first rewritten to
 * the xbapp open form, and the URL's host is then passed to getOrderType as the jump type.
 */
package com.torvivo.router.urlParse;

import android.net.Uri;

import com.torvivo.router.model.JumpType;
import com.torvivo.router.model.URLModel;
import com.torvivo.router.utils.StringUtils;

public class UrlParsePre extends UrlParse {

    private static final String XBAPP_OPEN = "xbapp://open/";
    private static final String JHXAPP = "jhxapp://pushwindows?url=";

    @Override
    public URLModel parseUrl(String url) {
        URLModel urlModel = new URLModel();
        urlModel.setUrl(url);
        // setUrl has already stored the URL as it was before this rewrite.
        if (url.contains(JHXAPP)) {
            url = url.replace(JHXAPP, XBAPP_OPEN);
        }
        String validUrl = StringUtils.getValidUrl(url);
        Uri uri = Uri.parse(validUrl);
        urlModel.setModuleName("webview");
        urlModel.setModuleUrl("xbapp://m.app.example/webview");
        setUrlModel(uri,urlModel);
        String host = uri.getHost();
        JumpType urlOrderType = JumpType.getOrderType(host);
        urlModel.setJumpType(urlOrderType);
        jumpAnimator(urlOrderType, urlModel);
        int indexOf = validUrl.indexOf(uri.getHost());
        String origin_url = validUrl.substring(indexOf + uri.getHost().length());
        urlModel.withString("origin_url", openHandle(origin_url, urlModel));
        return urlModel;
    }


}

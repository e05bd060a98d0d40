/*
 * Holds the steps shared by the parsers that turn a routing URL into a URLModel. Each parseUrl
 * reads the _abs flag through setUrlModel and picks enter and exit animations from the jump type.
 * It then passes the target URL through openHandle, which adds default display parameters before
 * the result is stored as origin_url.
 */
package com.torvivo.router.urlParse;

import android.net.Uri;
import android.os.Bundle;

import com.example.routelibrary.R;
import com.torvivo.router.model.JumpType;
import com.torvivo.router.model.URLModel;
import com.torvivo.router.page.AppManager;

import java.util.Set;

public abstract class UrlParse {

    protected final String TAG = getClass().getSimpleName();

    public abstract URLModel parseUrl(String url);

    public void setUrlModel(Uri uri,URLModel urlModel) {
        // _abs defaults to true, so a page joins the back stack unless the URL sets it to false.
        boolean addStack = uri.getBooleanQueryParameter("_abs", true);
        urlModel.setAddBackStack(addStack);
    }

    protected void addExtrasParams(Uri uri, URLModel urlModel) {
        Bundle extras = urlModel.getExtras();
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        // Each query value is copied as a string; for a repeated name, getQueryParameter gives
        // only the first value.
        for (String queryParameterName : queryParameterNames) {
            String queryParameter = uri.getQueryParameter(queryParameterName);
            extras.putString(queryParameterName, queryParameter);
        }
    }

    protected void jumpAnimator(JumpType jumpType, URLModel urlModel) {
        // Jump types other than OPEN and POP leave any animation already on the model unchanged.
        if (JumpType.OPEN.equals(jumpType)) {
            urlModel.setEnterAnim(R.anim.open_in);
            urlModel.setExitAnim(R.anim.open_out);
        } else if (JumpType.POP.equals(jumpType)) {
            urlModel.setEnterAnim(R.anim.pop_in);
            urlModel.setExitAnim(R.anim.pop_out);
        }
    }

    /**
     * Must run after setJumpType, since it branches on the model's jump type. For OPEN with at
     * least one tracked page, "/page?x=1" becomes "/page?x=1&_tv=true&_bbv=true".
     */
    protected String openHandle(String origin_url, URLModel urlModel) {
        Uri uri = Uri.parse(origin_url);
        if (JumpType.OPEN.equals(urlModel.getJumpType())) {
            origin_url = addDefaultUrlParameter(uri, origin_url, "_tv", "true");
            origin_url = setShowBackButton(uri, origin_url);
        } else if (JumpType.POP.equals(urlModel.getJumpType())) {
            origin_url = addDefaultUrlParameter(uri, origin_url, "_bbv", "false");
        }
        return origin_url;
    }

    private String addDefaultUrlParameter(Uri uri, String url, String param, String value) {
        // The presence check uses the Uri parsed from the original string, so parameters appended
        // earlier in this class are not seen by it.
        if (uri.getQueryParameter(param) == null) {
            StringBuilder sb = new StringBuilder(url);
            if (url.indexOf("?") < 0) {
                sb.append("?");
            } else {
                sb.append("&");
            }
            sb.append(param);
            sb.append("=");
            sb.append(value);
            url = sb.toString();
        }
        return url;
    }

    private String setShowBackButton(Uri uri, String url) {
        if (AppManager.getInstance().size() > 0) {
            url = addDefaultUrlParameter(uri, url, "_bbv", "true");
        }
        return url;
    }
}

package com.torvivo.busapp.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.netease.youliao.newsfeeds.model.NNFNewsInfo;
import com.netease.youliao.newsfeeds.ui.core.details.DefaultMoreVideosActivity;
import com.torvivo.busapp.framework.fragment.FragmentFactory;
import com.torvivo.busapp.framework.netease.SimpleArticleActivity;
import com.torvivo.busapp.framework.netease.SimplePicSetGalleryActivity;
import com.torvivo.router.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CordovaResourceApi;

/**
 * 路由url页面操作
 */

public class UrlHandle {

    private static final String TAG = "UrlHandle";

    private static final String GOTO_URL = "GOTO_URL";

    /**
     * parseUrl later strips this scheme and host, leaving only the path that follows.
     */
    private static final String JHXAPP = "xbapp://open/";

    /**
     * Push links of this form are rewritten by swapping this whole prefix for JHXAPP, so the value
     * of the url parameter becomes the path.
     */
    private static final String PUSHURL = "jhxapp://pushwindows?url=";

    private static final String GOHOME = "xbapp://home";

    /**
     * 解析首页不同的url
     *
     * @param activity
     * @param intent
     * @return
     */
    public static Fragment uriHandle(Activity activity, Intent intent) {

        if (null != intent) {
            String url;

            Bundle bundle = intent.getExtras();

            String origin_url = null;
            if (bundle != null) {
                origin_url = bundle.getString("origin_url");
            }
            // An origin_url extra wins over everything else and is passed to FragmentFactory
            // unchanged.
            if (origin_url != null) {
                return FragmentFactory.build(origin_url);
            }

            String adId = intent.getStringExtra("gotoad");

            if (!StringUtils.isEmpty(adId)) {
            }

            url = intent.getStringExtra(GOTO_URL);
            // 传递URL跳转
            Uri uri = intent.getData();
            // With no GOTO_URL the intent's data uri is used, and with neither the default tab
            // layout is built.
            if (StringUtils.isEmpty(url)) {
                if (uri != null) {
                    return doOpen(activity, uri);
                }
                return FragmentFactory.build("/layout_tab.json");
            } else {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return FragmentFactory.build(parseUrl(url));
                } else if (url.startsWith("www")) {
                    return FragmentFactory.build(parseUrl("http://" + url));
                } else if (url.startsWith(JHXAPP)) {
                    return FragmentFactory.build(parseUrl(url));
                } else if (url.startsWith("module")) {
                    return FragmentFactory.build(parseUrl(moduleToUrl(url)));
                } else if (url.startsWith(GOHOME)) {
                    return FragmentFactory.build(url);
                }
            }
        }
        return null;
    }


    /**
     * 处理通过Uri打开的页面
     *
     * @param activity
     * @param uri
     * @return
     */
    private static Fragment doOpen(Activity activity, Uri uri) {
        if (uri != null) {
            String infoId = uri.getQueryParameter("infoId");
            String goUrl = uri.toString();
            // A non-empty infoId means a news item: the matching detail activity is started here
            // and null is returned, so no fragment is built.
            if (!TextUtils.isEmpty(infoId)) {
                NNFNewsInfo info = new NNFNewsInfo();
                info.infoId = infoId;
                info.source = uri.getQueryParameter("source");

                String type = uri.getQueryParameter("infoType");
                if (TextUtils.isEmpty(type)) {
                    type = "article";
                }
                info.infoType = type;

                String producer = uri.getQueryParameter("producer");
                if (TextUtils.isEmpty(producer)) {
                    producer = "recommendation";
                }
                info.producer = producer;
                // A missing infoType defaults to article and a missing producer to recommendation;
                // any other type value starts nothing.
                switch (info.infoType) {
                    case "article":
                        SimpleArticleActivity.start(activity, info);
                        break;
                    case "picset":
                        SimplePicSetGalleryActivity.start(activity, info);
                        break;
                    case "video":
                        DefaultMoreVideosActivity.start(activity, info.infoId, info.infoType, info.producer);
                        break;
                }
            } else {
                if (goUrl.startsWith(PUSHURL)) {
                    return FragmentFactory.build(parseUrl(goUrl.replace(PUSHURL, JHXAPP)));
                } else if (goUrl.startsWith("jhxapp://open")) {
                    // String.replace swaps every occurrence of jhxapp in the uri text, not only
                    // the scheme.
                    return FragmentFactory.build(parseUrl(goUrl.replace("jhxapp", "xbapp")));
                }
            }
        }
        return null;
    }


    private static String moduleToUrl(String url) {
        String[] args = url.split("&");
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < args.length; i++) {
            String[] pairs = args[i].split("=", 2);
            map.put(pairs[0], pairs.length > 1 ? pairs[1] : "");
        }
        String module = map.get("module");
        String page = map.get("page");
        StringBuffer newUrl = new StringBuffer();
        if (module != null && !module.isEmpty()) {
            newUrl.append(module);
            newUrl.append("/");
        }
        newUrl.append(page);
        newUrl.append(".html");
        // Extra pairs follow HashMap iteration order, which need not match their order in the
        // input.
        for (String key : map.keySet()) {
            if (!key.equals("module") && !key.equals("page")) {
                if (newUrl.toString().indexOf("?") == -1) {
                    newUrl.append("?");
                } else {
                    newUrl.append("&");
                }
                newUrl.append(key);
                newUrl.append("=");
                newUrl.append(map.get(key));
            }
        }
        return JHXAPP + newUrl.toString();
    }


    /**
     * 转化url，添加默认参数
     *
     * @param url
     * @return
     */
    private static String parseUrl(String url) {
        url = StringUtils.toURLDecoded(url);
        Uri uri = Uri.parse(url);
        int uriType = CordovaResourceApi.getUriType(uri);
        // Web urls keep their full form and get _pb, _tv and _bbv set to true unless each is
        // already present.
        if (CordovaResourceApi.URI_TYPE_HTTP == uriType || CordovaResourceApi.URI_TYPE_HTTPS == uriType) {
            url = addDefaultUrlParameter(uri, url, "_pb", "true");
            url = addDefaultUrlParameter(uri, url, "_tv", "true");
            url = addDefaultUrlParameter(uri, url, "_bbv", "true");
        } else {
            // 非网络地址时去掉scheme和host，只保留后面的路径
            String host = uri.getHost();
            int index = url.indexOf(host);
            String resultUrl = url.substring(index + host.length());
            // _tv is skipped if the text contains _tv= anywhere, in addition to the query check
            // made inside addDefaultUrlParameter.
            if (!resultUrl.contains("_tv=")) {
                resultUrl = addDefaultUrlParameter(uri, resultUrl, "_tv", "true");
            }
            url = resultUrl;
            url = addDefaultUrlParameter(uri, url, "_bbv", "true");
        }
        Log.d(TAG, "转换完成之后的url是：" + url);
        return url;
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
    private static String addDefaultUrlParameter(Uri uri, String url, String key, String value) {
        // Presence is judged on the parsed uri, while the pair is appended to url, which may
        // already be the stripped path.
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

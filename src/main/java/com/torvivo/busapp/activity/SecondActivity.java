/*
 * Opens pages in a FragmentManager chosen by the GOTO_URL intent extra, on create and again on
 * each new intent. parseIntent picks the branch, moduleToUrl turns "module=…" strings into xbapp
 * URLs, and parseUrl cuts xbapp URLs down to a local page path or adds default flags to web URLs
 * before FragmentManager.open. initView must run before parseIntent, which opens pages through the
 * manager that initView creates. dispatchKeyEvent sends the back key to the manager's page
 * history.
 */
package com.torvivo.busapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.iBookStar.views.NativeAdUtil;
import com.torvivo.busapp.R;
import com.torvivo.busapp.framework.EasySWActivity;
import com.torvivo.busapp.framework.fragment.FragmentManager;
import com.torvivo.router.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.cordova.CordovaResourceApi;

/**
 * 主界面
 */
public class SecondActivity extends EasySWActivity {

    /**
     * Scheme and host prefix of the URLs built by moduleToUrl, which parseIntent also accepts as
     * given.
     */
    private static final String JHXAPP = "xbapp://open/";
    public static final String GOTO_URL = "GOTO_URL";
    public static String TAG = "MainActivity";
    private FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come before parseIntent, which calls fragmentManager.open.
        initView();
        parseIntent(getIntent());
    }

    private void initView() {
        // 加载fragment页面
        fragmentManager = new FragmentManager();
        fragmentManager.init(this);
        if (mHandler == null) {
            mHandler = new Handler(getMainLooper());
        }
    }

    // 主线程Handler
    private Handler mHandler;

    /**
     * Picks what to open from GOTO_URL. Empty opens the tab layout; http, https, www, "module=…"
     * and xbapp URLs are converted first; a native URL ("/…") opens as it is; any other value
     * opens nothing.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            // An optional "gotoad" extra reports an ad click through NativeAdUtil before any page
            // opens; it does not change which page opens.
            String adId = intent.getStringExtra("gotoad");
            if (!StringUtils.isEmpty(adId)) {
                NativeAdUtil.getsInstance().click(this, adId, 0, 0, -1, -1);
            }
            String gotourl = intent.getStringExtra(GOTO_URL);
            if (StringUtils.isEmpty(gotourl)) {
                fragmentManager.open("/layout_tab.json");
            } else if (gotourl.startsWith("http://")
                    || gotourl.startsWith("https://")
                    || gotourl.startsWith("www")) {
                fragmentManager.open(parseUrl(gotourl.startsWith("www") ? "http://" + gotourl : gotourl));
            } else if(gotourl.startsWith("module")){
                //xbapp://open/message/center.html?page=myMessage&module=message&params={}
                fragmentManager.open(parseUrl(moduleToUrl(gotourl)));
            }else if(gotourl.startsWith(JHXAPP)){
                //有些地方又已经转换为了xbapp://open
                fragmentManager.open(parseUrl(gotourl));
            } else if (gotourl.startsWith("/")) {
                // already a native page URL, as customer-service links hand it on
                fragmentManager.open(gotourl);
            }
        }
    }

    // url路径转换 module=message&page=myMessage  ---> xbapp://open/message/myMessage.html
    private String moduleToUrl(String gotourl) {
        // A value runs from the first "=" to the "&"; a pair without "=" gets an empty value, and a
        // repeated key keeps its last value. The extra parameters follow HashMap order, which is
        // unspecified.
        String keyValue[] = gotourl.split("&");
        Map<String,String> map = new HashMap<>();
        for(int i = 0; i<keyValue.length;i++){
            String kV[] = keyValue[i].split("=", 2);
            map.put(kV[0],kV.length > 1 ? kV[1] : "");
        }

        String module = map.get("module");
        String page = map.get("page");

        StringBuffer buffer = new StringBuffer();
        if(module!=null&&!module.isEmpty()){
            buffer.append(module);
            buffer.append("/");
        }
        buffer.append(page);
        buffer.append(".html");
        Set<String> keys = map.keySet();
        for(String key:keys){
            if(key.equals("module")||key.equals("page")){
                continue;
            }
            // The first extra parameter opens the query with "?" and each later one is joined with
            // "&".
            if (buffer.toString().indexOf("?") == -1) {
                buffer.append("?");
            } else {
                buffer.append("&");
            }
            buffer.append(key);
            buffer.append("=");
            buffer.append(map.get(key));
        }
        return JHXAPP+buffer.toString();
    }

    public String parseUrl(String url){
        url = StringUtils.toURLDecoded(url);
        Uri uri = Uri.parse(url);
        int result = CordovaResourceApi.getUriType(uri);
        if (result == CordovaResourceApi.URI_TYPE_HTTP
                || result == CordovaResourceApi.URI_TYPE_HTTPS){
            url = addDefaultUrlParameter(uri, url, "_pb", "true");
            url = addDefaultUrlParameter(uri, url, "_tv", "true");
            url = addDefaultUrlParameter(uri, url, "_bbv","true");
        } else {
            String host = uri.getHost();
            int hostPos = url.indexOf(host);
            String pureurl = url.substring(hostPos + host.length());
            pureurl = addDefaultUrlParameter(uri, pureurl, "_tv", "false");
            pureurl = addDefaultUrlParameter(uri, pureurl, "_bbv","true");
            url = pureurl;
        }
        Log.d(TAG, "转换完成之后的url是：" + url);
        return url;
    }
    private String addDefaultUrlParameter(Uri uri, String url,
                                          String paramterName, String defaultValue) {
        // The check reads the query of uri, parsed before any default was added, so each default
        // is judged against the URL as it arrived.
        if (uri.getQueryParameter(paramterName) == null) {
            StringBuilder urlbuilder = new StringBuilder(url);
            if (url.indexOf("?") < 0) {
                urlbuilder.append("?");
            } else {
                urlbuilder.append("&");
            }
            urlbuilder.append(paramterName);
            urlbuilder.append("=");
            urlbuilder.append(defaultValue);
            url = urlbuilder.toString();
        }
        return url;
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to a running instance opens its page through the same branch rules.
        parseIntent(intent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean backbutton = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backbutton = true;
        }
        boolean isConsume = true;
        if (!backbutton) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // A non-back key down is dispatched only when isFastDoubleClick returns false;
                // otherwise it is consumed and dropped. Key ups always pass through.
                if (!isFastDoubleClick()) {
                    isConsume = super.dispatchKeyEvent(event);
                }
            } else {
                isConsume = super.dispatchKeyEvent(event);
            }
        } else {
            // While pages can go back, the key down is consumed and only the key up goes back one
            // page. With nothing to go back to, the home screen follows EasySWActivity's double
            // back and any other activity finishes.
            if (fragmentManager.canGoBack()) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    isConsume = fragmentManager.goBack();
                }
            } else if (this instanceof MainActivity) {
                isConsume = super.dispatchKeyEvent(event);
            } else {
                finish();
            }
        }
        return isConsume;
    }

    public FragmentManager getFragManager() {
        return fragmentManager;
    }
}

/*
 * Router interceptor that, for each route, copies values from the request url's query string into
 * the route's extras bundle, choosing which keys to copy by the type of the target page class.
 * When the route has no class name but does carry a url, gotoPage handles two system-level targets
 * by path instead. The special class name OpenReadRewards hands the origin_url extra to
 * AdConfig.openReader and no page class is loaded. Any exception while reading or parsing is
 * printed and the method returns false.
 */
package com.torvivo.busapp.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.example.czxbus.activity.MapBusActivity;
import com.iBookStar.views.AdConfig;
import com.tcps.tangshan.page.TcpsMainActivity;
import com.torvivo.busapp.activity.MapActivity;
import com.torvivo.router.callback.RouteInterceptor;
import com.torvivo.router.model.URLModel;
import com.torvivo.wenman.ui.ReadWapActivity;

import java.util.Set;

public class BundleIntercept implements RouteInterceptor {

    @Override
    public boolean onIntercept(Context packageContext, URLModel urlModel) {
        try{
            String requestUrl = urlModel.getUrl();
            Bundle bundle = urlModel.getExtras();
            String origin_url = bundle.getString("origin_url");

            Uri uri = Uri.parse(requestUrl);
            Set<String> stringSet = uri.getQueryParameterNames();
            String aclass = urlModel.getRouteClassInfo().aclass;
            if (urlModel.getRouteClassInfo() == null || TextUtils.isEmpty(urlModel.getRouteClassInfo().aclass)) {
                if (urlModel.getRouteClassInfo().url != null) {//默认界面
                    return gotoPage(packageContext, urlModel);
                }
                return false;
            }

            if(aclass.equals("OpenReadRewards")){
                AdConfig.openReader(origin_url);
                return true;
            }

            // The target class is instantiated only so that instanceof can pick which extras to
            // add; the instance itself is then dropped.
            Class<?> classObj = Class.forName(aclass);
            Object page = classObj.newInstance();
            if (page instanceof MapBusActivity
                    ||page instanceof MapActivity ) {
                // Both ids must be integer query parameters. A missing or non-numeric value throws
                // NumberFormatException before any put, so the bundle is left unchanged and the
                // catch returns false.
                int lineId = Integer.parseInt(uri.getQueryParameter("lineId"));
                int lineDirection = Integer.parseInt(uri.getQueryParameter("lineDirection"));
                String selectStation = uri.getQueryParameter("selectStation");
                // A fixed application id travels with the line data for both map pages.
                String applicationId = "com.jhx.app";

                bundle.putInt("lineId",lineId);
                bundle.putInt("lineDirection",lineDirection);
                bundle.putString("selectStation",selectStation);
                bundle.putString("applicationId",applicationId);
            } else if (page instanceof TcpsMainActivity) {
                bundle.putString("sessionId", uri.getQueryParameter("sessionId"));
                bundle.putString("userId", uri.getQueryParameter("userId"));
                bundle.putBoolean("debug", true);
            } else if (page instanceof ReadWapActivity) {
                bundle.putString("url", origin_url);
            }else{
                // For any other page every query parameter is copied as a string, so ?a=1&b=x adds
                // a="1" and b="x".
                for (String key : stringSet) {
                        String val = uri.getQueryParameter(key);
                        bundle.putString(key,val);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached after the extras are filled in as well as after an error, so only the
        // OpenReadRewards and gotoPage paths return true.
        return false;
    }

    /**
     * 设定事件连接
     */
    private boolean gotoPage(Context context, URLModel urlModel) {
        String url = urlModel.getUrl();
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        // Dispatch uses only the path of the route url: /gps opens the location settings screen,
        // /browser views the url query parameter with ACTION_VIEW, and any other path starts
        // nothing.
        switch (path) {
            case "/gps":
                //进入手机系统的位置设置界面
                Intent intentGps = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intentGps);
                break;
            case "/browser":
                //进入系统的浏览器界面
                Intent intentBrowser = new Intent();
                intentBrowser.setAction(Intent.ACTION_VIEW);
                String loadUrl = uri.getQueryParameter("url");
                Uri content_url = Uri.parse(loadUrl);
                intentBrowser.setData(content_url);
                context.startActivity(intentBrowser);
                break;
            default:
                break;

        }
        // True is returned for every path, including those that start nothing.
        return true;
    }
}

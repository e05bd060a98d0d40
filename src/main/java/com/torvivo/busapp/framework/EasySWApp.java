/*
 * Sets up process-wide services once at application start. In order, it runs crash logging and
 * analytics, storage and location, sharing and login, then image loading and the city list cache,
 * so they are ready before any activity runs.
 */
package com.torvivo.busapp.framework;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lotuseed.android.Lotuseed;
import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.torvivo.busapp.framework.cordova.location.AMapLocationService;
import com.torvivo.busapp.framework.cordova.system.AliOSSControl;
import com.torvivo.busapp.framework.cordova.system.citypicker.CityPickerLoader;

public class EasySWApp extends Application {
    private final static String TAG = EasySWApp.class.getSimpleName();


    @Override
    public void onCreate() {
        super.onCreate();
        Lotuseed.init(this);
        Lotuseed.onCrashLog();
        // 提供为页面统计
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,
                null);
        UMConfigure.setLogEnabled(false);
        // In MANUAL mode, pages are recorded only through explicit onResume/onPause calls, such as
        // those made in EasySWActivity.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);

        // 运行环境初始化
        AliOSSControl.init(this);
        //初始化定位服务
        AMapLocationService.getInstance().onCreate(this);
        //短信分享、第三方登录初始化
        MobSDK.init(getApplicationContext());
        Fresco.initialize(this);
        CityPickerLoader.getInstance().initCityList(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Only delegates to the default implementation.
        super.attachBaseContext(base);
    }
}

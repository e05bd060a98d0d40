/*
 * Sets up the process on start by keeping the application context, loading the route table and
 * starting the customer service with MainActivity.
 */
package com.torvivo.busapp;

import android.content.Context;

import com.torvivo.busapp.activity.MainActivity;
import com.torvivo.busapp.framework.EasySWApp;
import com.torvivo.busapp.framework.cordova.customersvc.NeteaseCustomerServiceImpl;
import com.torvivo.router.route.XbRoute;

/**
 * The app's Application: keeps the application context and loads the route table.
 */
public class XBApp extends EasySWApp {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        // Stored before super.onCreate, so code run there can already read getContext.
        context = getApplicationContext();
        super.onCreate();
        // Routes such as the guide's home link are only resolvable once this table is loaded.
        XbRoute.getInstance().initRouteTable(this, "route_table.json");
        NeteaseCustomerServiceImpl.init(this, MainActivity.class);
    }
}

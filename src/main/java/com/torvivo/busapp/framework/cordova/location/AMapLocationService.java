package com.torvivo.busapp.framework.cordova.location;

import android.content.Context;

/**
 * The app-wide location service; onCreate binds it to the application context.
 */
public class AMapLocationService {
    private static final AMapLocationService INSTANCE = new AMapLocationService();
    private Context context;

    public static AMapLocationService getInstance() {
        return INSTANCE;
    }

    public void onCreate(Context ctx) {
        context = ctx.getApplicationContext();
    }
}

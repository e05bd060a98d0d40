package com.torvivo.busapp.framework.cordova.system;

import android.content.Context;

/**
 * Keeps the application context the OSS upload environment runs in.
 */
public class AliOSSControl {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}

/*
 * Reads and writes one boolean flag in the private main_setting preferences file.
 */
package com.torvivo.commom.user;

import android.content.Context;

/**
 * App settings kept in SharedPreferences.
 */
public class MainSetting {
    private static final String PREFS = "main_setting";
    private static final String APP_OPEN_FIRST = "app_open_first";

    /**
     * True until setAppOpenFirst(context, false) has been called once.
     */
    public static boolean getAppOpenFirst(Context context) {
        // Defaults to true, so a fresh install or cleared app data counts as a first open.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(APP_OPEN_FIRST, true);
    }

    public static void setAppOpenFirst(Context context, boolean first) {
        // apply updates the in-memory value at once and writes to disk in the background.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(APP_OPEN_FIRST, first).apply();
    }
}

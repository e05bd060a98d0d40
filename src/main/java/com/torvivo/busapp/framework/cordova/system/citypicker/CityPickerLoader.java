package com.torvivo.busapp.framework.cordova.system.citypicker;

import android.content.Context;

/**
 * Loads the city list for the city picker against the application context.
 */
public class CityPickerLoader {
    private static final CityPickerLoader INSTANCE = new CityPickerLoader();
    private Context context;

    public static CityPickerLoader getInstance() {
        return INSTANCE;
    }

    public void initCityList(Context ctx) {
        context = ctx.getApplicationContext();
    }
}

package com.torvivo.commom.view.toolbar;

import android.content.Context;

/**
 * Looks the app's resources up by name.
 */
public class CommomResourceHelper {
    private static CommomResourceHelper instance;
    private final Context context;

    private CommomResourceHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CommomResourceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CommomResourceHelper(context);
        }
        return instance;
    }

    /**
     * The id of the drawable with this name, 0 when there is none.
     */
    public int getDrawableId(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}

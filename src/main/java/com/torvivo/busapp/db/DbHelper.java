/*
 * Opens the app's single database busapp.db at version 1 through one shared helper. onCreate makes
 * the ad table on first open.
 */
package com.torvivo.busapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：开机页广告表 adverdb
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "busapp.db";
    private static final int DB_VERSION = 1;
    private static DbHelper instance;

    private DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the shared helper holds no activity.
            instance = new DbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is text and there is no key, so the same ad can be stored twice.
        db.execSQL("create table adverdb(ad_id text, ad_name text, position_id text, pic_url text,"
                + " pic_goto text, start_time text, end_time text)");
    }

    /**
     * Empty, so raising DB_VERSION leaves existing databases with their current table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

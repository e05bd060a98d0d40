/*
 * Stores splash-screen ad records in the adverdb SQLite table through a DbHelper built once from
 * the application context. Every method is static and synchronized on the class, so calls from
 * different threads run one at a time. Each method catches and discards any exception, so failures
 * are silent. insertAd replaces any row with the same ad_id by calling isExists and deleteAd
 * before inserting, and getAdverList rebuilds SplashAdBean objects column by column.
 */
package com.torvivo.busapp.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.torvivo.busapp.XBApp;
import com.torvivo.commom.http.network.bean.SplashAdBean;

import java.util.ArrayList;

public class AdverDao {

    private static final String TAG = "AdverDao";

    /**
     * Created when the class is first loaded, so XBApp.getContext() must already return a context
     * by then.
     */
    private static DbHelper myDBHelper = DbHelper.getInstance(XBApp.getContext());

    /**
     * 新增广告，去重操作
     * @param ad
     */
    public static synchronized void insertAd(SplashAdBean ad) {
        try {
            // Delete-then-insert acts as an upsert keyed on ad_id. The two helpers open and close
            // their own database handles before this method opens its own.
            if (isExists(ad)) {
                deleteAd(ad);
            }
            SQLiteDatabase db = myDBHelper.getWritableDatabase();
            // Values are bound as arguments in the same order as the column list.
            db.execSQL("insert into adverdb(ad_id,ad_name,position_id,pic_url,pic_goto,start_time,end_time) values(?,?,?,?,?,?,?)",
                    new Object[]{ad.getAD_ID(), ad.getNAME(), ad.getPOSITION_ID(), ad.getPIC_URL(), ad.getPIC_GOTO(), ad.getSTART_TIME(), ad.getEND_TIME()});
            Log.d(TAG, "数据库中添加了" + JSON.toJSONString(ad));
            db.close();
        } catch (Exception e) {
        }

    }

    /**
     * 查询是否存在ID相同的开机页信息
     *
     * @param ad
     * @return
     */
    public static synchronized boolean isExists(SplashAdBean ad) {
        boolean isExists = false;
        try {
            SQLiteDatabase db = myDBHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from adverdb where ad_id=?", new String[]{ad.getAD_ID()});
            // moveToNext is true when at least one row matches, so any number of matching rows
            // counts as existing.
            isExists = cursor.moveToNext();
            cursor.close();
            db.close();
        } catch (Exception e) {
        }
        return isExists;
    }

    /**
     * 清空该表的所有记录
     */
    public static synchronized void clearAd() {
        // Removes every row but keeps the table itself.
        String sql = "DELETE FROM adverdb;";
        try {
            SQLiteDatabase db = myDBHelper.getWritableDatabase();
            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    /**
     * 删除指定广告ID的开机页广告信息
     *
     * @param ad
     */
    public static synchronized void deleteAd(SplashAdBean ad) {
        try {
            SQLiteDatabase db = myDBHelper.getWritableDatabase();
            // Rows are matched by ad_id only, so every row with that id is removed.
            db.delete("adverdb", "ad_id=?", new String[]{ad.getAD_ID()});
            Log.d(TAG, "数据库中移除了广告-->" + JSON.toJSONString(ad));
            db.close();
        } catch (Exception e) {
        }
    }


    /**
     * 获取开机页广告列表信息
     *
     * @return
     */
    public static synchronized ArrayList<SplashAdBean> getAdverList() {
        // Returned as is on failure, so callers get an empty list, never null.
        ArrayList<SplashAdBean> list = new ArrayList<>();
        try {
            SQLiteDatabase db = myDBHelper.getReadableDatabase();
            // There is no ORDER BY, so rows come back in whatever order SQLite returns.
            Cursor cursor = db.rawQuery("select * from adverdb ", null);
            while (cursor.moveToNext()) {
                SplashAdBean adBean = new SplashAdBean();
                // Columns are looked up by name on each row, so the mapping does not depend on the
                // column order in the table.
                adBean.setAD_ID(cursor.getString(cursor.getColumnIndex("ad_id")));
                adBean.setNAME(cursor.getString(cursor.getColumnIndex("ad_name")));
                adBean.setPOSITION_ID(cursor.getString(cursor.getColumnIndex("position_id")));
                adBean.setPIC_URL(cursor.getString(cursor.getColumnIndex("pic_url")));
                adBean.setPIC_GOTO(cursor.getString(cursor.getColumnIndex("pic_goto")));
                adBean.setSTART_TIME(cursor.getString(cursor.getColumnIndex("start_time")));
                adBean.setEND_TIME(cursor.getString(cursor.getColumnIndex("end_time")));
                list.add(adBean);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
        }
        return list;
    }


}

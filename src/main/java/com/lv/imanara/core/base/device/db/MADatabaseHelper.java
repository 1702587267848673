/*
 * Owns the SQLite file imanara.db at version 1 and creates its two tables when the file is first
 * opened. DAOs get one shared helper from getInstance and refer to tables through the public name
 * constants.
 */
package com.lv.imanara.core.base.device.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * アプリのローカルDB（ダウンロード済み共通クーポン、会員属性のブランドマスタ）
 */
public class MADatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "imanara.db";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file to decide between
     * onCreate and onUpgrade.
     */
    private static final int DB_VERSION = 1;

    public static final String TABLE_DL_COMMON_COUPON = "dl_common_coupon";
    public static final String TABLE_MEMBER_ATTRIBUTE_BRAND = "member_attribute_brand";

    /**
     * Guarded by the synchronized getInstance; shared by every DAO built from the same application
     * context.
     */
    private static MADatabaseHelper sInstance;

    private final Context mContext;

    /**
     * アプリ(Application)ごとに1つ
     */
    public static synchronized MADatabaseHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A new helper is built only when none exists or the stored application context is a
        // different object; otherwise every caller shares the one instance.
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new MADatabaseHelper(appContext);
        }
        return sInstance;
    }

    private MADatabaseHelper(Context context) {
        // A null cursor factory makes queries return the default cursor type.
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // data: クーポン全体のJSON。検索・更新に使う列は別に持つ
        db.execSQL("CREATE TABLE " + TABLE_DL_COMMON_COUPON + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "common_coupon_id TEXT, coupon_type TEXT, exchange_id TEXT, status INTEGER, data TEXT)");
        // AUTOINCREMENT gives rising _id values, which both DAOs order by to return rows in insert
        // order.
        db.execSQL("CREATE TABLE " + TABLE_MEMBER_ATTRIBUTE_BRAND + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, brand_cd TEXT, brand_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

/*
 * Keeps a local copy of brand codes and names. updateBrandAll replaces the whole table with a
 * result's brand list inside one transaction, and selectBrandAll reads the rows back as new
 * BrandData objects in insert order.
 */
package com.lv.imanara.core.base.device.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lv.imanara.core.base.device.db.MADatabaseHelper;
import com.lv.imanara.core.maapi.result.MaBaasApiBrandListResult;
import com.lv.imanara.core.maapi.result.entity.BrandData;

import java.util.ArrayList;
import java.util.List;

/**
 * 会員属性のブランドマスタ（プラットフォームの brand_list で更新する）
 */
public class MemberAttributeBrandMasterDao {

    private static final String TABLE = MADatabaseHelper.TABLE_MEMBER_ATTRIBUTE_BRAND;

    private final MADatabaseHelper mHelper;

    public MemberAttributeBrandMasterDao(Context context) {
        mHelper = MADatabaseHelper.getInstance(context);
    }

    /**
     * ブランドマスタを brand_list の結果で置き換える
     */
    public void updateBrandAll(MaBaasApiBrandListResult result) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // The delete and every insert share one transaction; if anything throws before
        // setTransactionSuccessful, endTransaction rolls back and the old rows stay.
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            // A null list still commits the delete, leaving the table empty.
            if (result.brandList != null) {
                for (BrandData brand : result.brandList) {
                    ContentValues values = new ContentValues();
                    values.put("brand_cd", brand.brandCd);
                    values.put("brand_name", brand.brandName);
                    db.insert(TABLE, null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            // In finally so the transaction is always closed, committed or rolled back.
            db.endTransaction();
        }
    }

    /**
     * 全ブランド（登録順）
     */
    public List<BrandData> selectBrandAll() {
        List<BrandData> list = new ArrayList<>();
        try (Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"brand_cd", "brand_name"},
                null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                // Only code and name are filled; any other BrandData fields keep their defaults.
                BrandData brand = new BrandData();
                brand.brandCd = cursor.getString(0);
                brand.brandName = cursor.getString(1);
                list.add(brand);
            }
        }
        return list;
    }
}

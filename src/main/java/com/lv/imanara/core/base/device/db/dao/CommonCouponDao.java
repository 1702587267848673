/*
 * Stores each CommonCoupon as one row in dl_common_coupon: the whole object as Gson JSON, plus id,
 * type, exchange id and status columns used for matching. Reads rebuild coupons from the JSON but
 * take status from its column, because updateExchangeCommonCoupon changes only that column and
 * leaves the JSON as inserted. Update and delete pick rows by the id, type and exchange id triple
 * through where, which compares null values with IS NULL.
 */
package com.lv.imanara.core.base.device.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.lv.imanara.core.base.device.db.MADatabaseHelper;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;

import java.util.ArrayList;
import java.util.List;

/**
 * ダウンロード済み・利用済みの共通クーポン（1クーポン1行、クーポン全体をJSONで保存）
 */
public class CommonCouponDao {

    private static final String TABLE = MADatabaseHelper.TABLE_DL_COMMON_COUPON;

    private final MADatabaseHelper mHelper;
    /**
     * One Gson instance serves both toJson on insert and fromJson on read.
     */
    private final Gson mGson = new Gson();

    public CommonCouponDao(Context context) {
        mHelper = MADatabaseHelper.getInstance(context);
    }

    /**
     * クーポンを追加する（状態は coupon.status）
     */
    public void insertDLCommonCoupon(CommonCoupon coupon) {
        ContentValues values = new ContentValues();
        values.put("common_coupon_id", coupon.commonCouponId);
        values.put("coupon_type", coupon.couponType);
        values.put("exchange_id", coupon.exchangeId);
        values.put("status", coupon.status);
        values.put("data", mGson.toJson(coupon));
        // The table has no unique constraint, so inserting the same coupon twice gives two rows,
        // and a later update or delete by its triple hits both.
        mHelper.getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * 保存済みの全クーポン（保存順）。状態は保存された status
     */
    public List<CommonCoupon> selectDLCommonCouponAll() {
        List<CommonCoupon> list = new ArrayList<>();
        try (Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"status", "data"},
                null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                CommonCoupon coupon = mGson.fromJson(cursor.getString(1), CommonCoupon.class);
                // The column overrides the status stored in the JSON, which still holds the value
                // from insert time after an exchange.
                coupon.status = cursor.getInt(0);
                list.add(coupon);
            }
        }
        return list;
    }

    /**
     * クーポンを利用済みにする
     */
    public void updateExchangeCommonCoupon(String commonCouponId, String couponType, String exchangeId) {
        ContentValues values = new ContentValues();
        values.put("status", CommonCoupon.STATUS_EXCHANGED);
        List<String> args = new ArrayList<>();
        // Java evaluates arguments left to right, so where fills args before args.toArray copies
        // it; every row matching the triple is updated, possibly none.
        mHelper.getWritableDatabase().update(TABLE, values, where(commonCouponId, couponType, exchangeId, args),
                args.toArray(new String[0]));
    }

    /**
     * クーポンを削除する
     */
    public void deleteDLCommonCoupon(String commonCouponId, String couponType, String exchangeId) {
        List<String> args = new ArrayList<>();
        // Same left-to-right order as the update: the condition is built and args filled before
        // they are copied into the array.
        mHelper.getWritableDatabase().delete(TABLE, where(commonCouponId, couponType, exchangeId, args),
                args.toArray(new String[0]));
    }

    /**
     * クーポンID・種別・交換IDで1件を指す条件。値はパラメータとして args に入れる（null は IS NULL で比べる）
     */
    private static String where(String commonCouponId, String couponType, String exchangeId, List<String> args) {
        // Example: ("C1", null, "E9") gives "common_coupon_id = ? AND coupon_type IS NULL AND
        // exchange_id = ?" with args [C1, E9]; args are added in the same order as the
        // placeholders.
        return column("common_coupon_id", commonCouponId, args) + " AND "
                + column("coupon_type", couponType, args) + " AND "
                + column("exchange_id", exchangeId, args);
    }

    private static String column(String name, String value, List<String> args) {
        // In SQL, = NULL matches no row, so a null value becomes IS NULL and adds no argument.
        if (value == null) {
            return name + " IS NULL";
        }
        args.add(value);
        return name + " = ?";
    }
}

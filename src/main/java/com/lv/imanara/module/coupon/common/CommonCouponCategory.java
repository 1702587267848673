/*
 * Immutable value holding a common-coupon category's ID, name and display order, with value
 * equality over all three fields so equal categories can be used as map keys or collapsed in sets.
 */
package com.lv.imanara.module.coupon.common;

import androidx.annotation.NonNull;

/**
 * 全店共通クーポンのカテゴリ（ID・名前・表示順）。ID・名前・表示順がすべて等しければ同じカテゴリとみなす
 */
public class CommonCouponCategory {

    private final String mId;
    private final String mName;
    private final int mOrder;

    public CommonCouponCategory(String id, String name, int order) {
        mId = id;
        mName = name;
        mOrder = order;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getOrder() {
        return mOrder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CommonCouponCategory)) {
            return false;
        }
        CommonCouponCategory other = (CommonCouponCategory) o;
        // Order is compared first as a cheap int check; a null ID or name matches only another
        // null in the same field.
        return mOrder == other.mOrder
                && (mId == null ? other.mId == null : mId.equals(other.mId))
                && (mName == null ? other.mName == null : mName.equals(other.mName));
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, with the usual 31 multiplier and null
        // counted as 0, so equal categories always get the same hash.
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        return 31 * result + mOrder;
    }

    @NonNull
    @Override
    public String toString() {
        return "CommonCouponCategory{" + mId + ", " + mName + ", " + mOrder + "}";
    }
}

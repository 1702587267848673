/*
 * Keeps two static search conditions, one being edited and one used for searching, and promotes
 * the edited one when asked.
 */
package com.lv.imanara.core.base.manager;

import com.lv.imanara.core.module.data.ShopSearchCondition;

/**
 * 店舗検索条件の保持。編集中の条件(一時)と、検索に使う現在の条件を持つ。
 */
public class ShopSearchConditionUtil {

    private static ShopSearchCondition sTemporaryCondition = new ShopSearchCondition();
    private static ShopSearchCondition sCurrentCondition = new ShopSearchCondition();

    public static ShopSearchCondition getCurrentShopSearchCondition() {
        return sCurrentCondition;
    }

    public static void setTemporaryShopSearchCondition(ShopSearchCondition condition) {
        sTemporaryCondition = condition;
    }

    /**
     * 一時条件を現在の条件にする
     */
    public static void overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition() {
        // Only the reference is copied, so both fields then point to one object, and later edits
        // to it change the current condition until a new temporary condition is set.
        sCurrentCondition = sTemporaryCondition;
    }
}

/*
 * Holds one row's shop name, fixed at construction, and a distance string that setShopDistance can
 * replace later. Both values are kept exactly as given, with no formatting or checks.
 */
package com.lv.imanara.core.base.logic;

/**
 * お気に入り誘導ダイアログの1行分の表示データ(nearest_shop_item の shopData)
 */
public class InductionAddFavoritesData {
    private final String mShopName;
    private String mShopDistance;

    public InductionAddFavoritesData(String shopName, String shopDistance) {
        mShopName = shopName;
        mShopDistance = shopDistance;
    }

    public String getShopName() {
        return mShopName;
    }

    public String getShopDistance() {
        return mShopDistance;
    }

    public void setShopDistance(String shopDistance) {
        mShopDistance = shopDistance;
    }
}

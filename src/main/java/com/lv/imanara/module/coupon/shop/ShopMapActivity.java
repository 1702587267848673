/*
 * Reuses the CouponMainActivity flow but changes which shops are shown: the intent's map-target
 * extra picks the selected shop or the entity stored as the selected downloaded coupon, shown
 * alone.
 */
package com.lv.imanara.module.coupon.shop;

import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;

import java.util.Collections;

/**
 * 店舗地図画面。コモンリソースのページ shop_map を表示する。
 * 選択中の店舗・取得クーポンの地図として開かれればその店舗を、それ以外は現在地の周辺の店舗を表示する
 */
public class ShopMapActivity extends CouponMainActivity {

    @Override
    protected void showShops() {
        String target = getIntent().getStringExtra(Logic.PARAM_KEY_SHOW_MAP_TARGET);
        Shop shop = "SHOW_MAP_TARGET_SELECTED_SHOP".equals(target) ? User.getInstance().getSelectedShopEntity(this)
                : "SHOW_MAP_TARGET_SELECTED_DOWNLOADED_COUPON".equals(target) ? User.getInstance().getSelectedDownloadedCoupon(this) : null;
        // An unknown target or a missing selection falls back to the nearby-shop search.
        if (shop == null) {
            super.showShops();
        } else {
            showShops(Collections.singletonList(shop));
        }
    }
}

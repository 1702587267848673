/*
 * Finds shops around the user's current location and hands them to the HTML page as the "shops"
 * entry passed to executeJavaScriptFunction. The no-argument showShops decides what to search and
 * the list overload delivers the result, so a subclass can override the former and reuse the
 * latter.
 */
package com.lv.imanara.module.coupon.shop;

import android.os.Bundle;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.base.logic.ShopSearchExecutor;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.ShopSearchConditionUtil;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.LVLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店舗・クーポン検索（マップ）画面。コモンリソースのページ coupon_main を表示する
 */
public class CouponMainActivity extends MACommonResourceHtmlActivity {

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        super.onCreateCalled(savedInstanceState);
        showShops();
    }

    /**
     * 現在地の周辺（店舗検索の既定の範囲）の店舗を検索してページへ渡す。現在地が未取得なら店舗なし
     */
    protected void showShops() {
        LVLocation location = User.getInstance().getCurrentLocation();
        // Without a latitude the page still receives an empty list.
        if (location.getLat() == null) {
            showShops(new ArrayList<>());
            return;
        }
        // The setting is multiplied by 1000 and truncated to an int for fetch; for example, 1.5
        // becomes 1500.
        double span = ModuleSettingManager.getInstance().getShopCouponSearchSetting().getDouble("shop_search_map_default_span_longtitude");
        // The callback ignores its time argument and passes the result through unchanged.
        new ShopSearchExecutor(this).fetch(location, (int) (span * 1000), ShopSearchConditionUtil.getCurrentShopSearchCondition(),
                0, 0, null, null, System.currentTimeMillis(), (result, time) -> showShops(result));
    }

    /**
     * 店舗の一覧をページへ渡す（検索の失敗は null）。ページのボタンは各店舗のIDを送り返す
     */
    protected void showShops(List<Shop> shops) {
        Map<String, Object> map = new HashMap<>();
        map.put("shops", shops);
        executeJavaScriptFunction(map);
    }
}

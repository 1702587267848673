/*
 * Sends the selected shop entity to the HTML page under the key "shop" once at creation, so the
 * page shows the shop that was selected before this screen opened.
 */
package com.lv.imanara.module.coupon.shop;

import android.os.Bundle;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.model.actor.User;

import java.util.HashMap;
import java.util.Map;

/**
 * 店舗詳細画面（選択中の店舗）。コモンリソースのページ shop_detail を表示する
 */
public class ShopDetailHtmlActivity extends MACommonResourceHtmlActivity {

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        super.onCreateCalled(savedInstanceState);
        // 選択中の店舗（名前・住所・電話番号・クーポン）をページへ渡す。ページのボタンはその店舗IDを送り返す
        Map<String, Object> map = new HashMap<>();
        map.put("shop", User.getInstance().getSelectedShopEntity(this));
        executeJavaScriptFunction(map);
    }
}

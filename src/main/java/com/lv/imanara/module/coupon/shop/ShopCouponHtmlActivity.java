/*
 * Sends the selected downloaded coupon to the HTML page under the key "coupon", once, right after
 * the base class has set up the page.
 */
package com.lv.imanara.module.coupon.shop;

import android.os.Bundle;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.model.actor.User;

import java.util.HashMap;
import java.util.Map;

/**
 * 個店クーポン画面。コモンリソースのページ shop_coupon を表示する
 */
public class ShopCouponHtmlActivity extends MACommonResourceHtmlActivity {

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        super.onCreateCalled(savedInstanceState);
        // 取得したばかりの（選択中の）クーポンをページへ渡す
        Map<String, Object> map = new HashMap<>();
        map.put("coupon", User.getInstance().getSelectedDownloadedCoupon(this));
        executeJavaScriptFunction(map);
    }
}

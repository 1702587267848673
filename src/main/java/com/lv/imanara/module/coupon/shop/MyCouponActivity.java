/*
 * Passes the downloaded coupons and the selected downloaded coupon to the HTML page once at
 * creation, under the keys "coupons" and "selected".
 */
package com.lv.imanara.module.coupon.shop;

import android.os.Bundle;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.model.actor.User;

import java.util.HashMap;
import java.util.Map;

/**
 * マイクーポン画面。コモンリソースのページ my_coupon を表示する
 */
public class MyCouponActivity extends MACommonResourceHtmlActivity {

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        super.onCreateCalled(savedInstanceState);
        // 取得したクーポンの一覧と、電話・地図・共有の対象になる選択中のクーポンをページへ渡す
        Map<String, Object> map = new HashMap<>();
        map.put("coupons", User.getInstance().getDlCoupons(this));
        map.put("selected", User.getInstance().getSelectedDownloadedCoupon(this));
        executeJavaScriptFunction(map);
    }
}

/*
 * Requests the shop list from the API once at creation, optionally filtered by the benefit type
 * and ID from the launching intent, and passes the returned list to the page as "shops". Any
 * failure, whether a thrown error or a reply whose stat is not "ok", goes to
 * MaBaasApiUtil.checkApiFailure instead of the page.
 */
package com.lv.imanara.module.coupon.shop;

import android.os.Bundle;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiShopListResult;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

/**
 * 店舗一覧画面。コモンリソースのページ shop_list を表示する。
 * 特典を指定して（EXTRA_KEY_BENEFIT_ID / EXTRA_KEY_BENEFIT_TYPE）開かれればその特典の使える店舗に絞る
 */
public class ShopListActivity extends MACommonResourceHtmlActivity {

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        super.onCreateCalled(savedInstanceState);
        // 特典は coupon_cd（特典ID）と kind_cd（特典種別）で指定する
        MaBaasApiUtil.execShopList(getIntent().getStringExtra("EXTRA_KEY_BENEFIT_TYPE"), null, 0, null, null, null, null, null,
                0, 0, null, null, null, getIntent().getStringExtra("EXTRA_KEY_BENEFIT_ID"), null, null,
                getWindowId(), getUserAgent(), new Observer<MaBaasApiShopListResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MaBaasApiUtil.checkApiFailure(null, ShopListActivity.this, null);
                    }

                    @Override
                    public void onNext(MaBaasApiShopListResult result) {
                        // The null check comes before reading stat, and checkApiFailure receives
                        // the result (possibly null) so it can report the reply.
                        if (result == null || !"ok".equals(result.stat)) {
                            MaBaasApiUtil.checkApiFailure(result, ShopListActivity.this, null);
                            return;
                        }
                        // ページのボタンは各店舗のIDを送り返す
                        Map<String, Object> map = new HashMap<>();
                        map.put("shops", result.shopList);
                        executeJavaScriptFunction(map);
                    }
                }, e -> e);
    }
}

/*
 * Filters the platform's shop list down to the user's favorites and passes them to the page as
 * "shops". The list is requested on every onResume, so the page is filled again each time the
 * screen returns to the foreground.
 */
package com.lv.imanara.module.coupon.shop;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.lorvilia.api.lv.MaBaasApiNewShopListResult;
import jp.co.lorvilia.common.LorviLiaUtil;

import rx.Observer;

/**
 * お気に入り店舗一覧画面。コモンリソースのページ favorite_shop_list を表示する
 */
public class FavoriteShopListActivity extends MACommonResourceHtmlActivity {

    @Override
    public void onResume() {
        super.onResume();
        // プラットフォームの店舗一覧（LorviLiaUtil#findNewShopList）のうち、お気に入り店舗をページへ渡す。
        // 詳細で削除されて戻ったときも一覧を取り直す
        LorviLiaUtil.findNewShopList(this, null, new Observer<MaBaasApiNewShopListResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A transport error goes to the shared failure handler with a null result, and the
                // page gets no list.
                MaBaasApiUtil.checkApiFailure(null, FavoriteShopListActivity.this, null);
            }

            @Override
            public void onNext(MaBaasApiNewShopListResult result) {
                List<Shop> favorites = new ArrayList<>();
                // A null shop list is treated as empty, so the page then receives an empty
                // favorites list.
                for (Shop shop : result.getShopList() != null ? result.getShopList() : new ArrayList<Shop>()) {
                    // Each shop ID is checked against the stored favorites; the favorites keep the
                    // order of the platform list.
                    if (User.getInstance().isFavoriteIn(FavoriteShopListActivity.this, shop.getShopId())) {
                        favorites.add(shop);
                    }
                }
                Map<String, Object> map = new HashMap<>();
                map.put("shops", favorites);
                executeJavaScriptFunction(map);
            }
        });
    }
}

package com.lv.imanara.module.coupon.shop;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * お気に入り店舗一覧画面。コモンリソースのページ favorite_shop_list を表示する
 */
public class FavoriteShopListActivity extends MACommonResourceHtmlActivity {
}

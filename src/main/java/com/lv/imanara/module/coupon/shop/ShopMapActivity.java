package com.lv.imanara.module.coupon.shop;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * 店舗地図画面。コモンリソースのページ shop_map を表示する
 */
public class ShopMapActivity extends MACommonResourceHtmlActivity {
}

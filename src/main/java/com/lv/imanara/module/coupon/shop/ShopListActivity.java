package com.lv.imanara.module.coupon.shop;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * 店舗一覧画面。コモンリソースのページ shop_list を表示する
 */
public class ShopListActivity extends MACommonResourceHtmlActivity {
}

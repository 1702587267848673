package com.lv.imanara.module.coupon.shop;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * 店舗詳細画面（選択中の店舗）。コモンリソースのページ shop_detail を表示する
 */
public class ShopDetailHtmlActivity extends MACommonResourceHtmlActivity {
}

package com.lv.imanara.module.coupon.shop;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * 個店クーポン画面。コモンリソースのページ shop_coupon を表示する
 */
public class ShopCouponHtmlActivity extends MACommonResourceHtmlActivity {
}

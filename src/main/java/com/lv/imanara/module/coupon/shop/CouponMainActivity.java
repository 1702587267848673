package com.lv.imanara.module.coupon.shop;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * 店舗・クーポン検索（マップ）画面。コモンリソースのページ coupon_main を表示する
 */
public class CouponMainActivity extends MACommonResourceHtmlActivity {
}

package com.lv.imanara.module.coupon.shop;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * マイクーポン画面。コモンリソースのページ my_coupon を表示する
 */
public class MyCouponActivity extends MACommonResourceHtmlActivity {
}

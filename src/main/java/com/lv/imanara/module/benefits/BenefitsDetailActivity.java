package com.lv.imanara.module.benefits;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * 特典詳細画面。コモンリソースのページ benefits_detail を表示する
 */
public class BenefitsDetailActivity extends MACommonResourceHtmlActivity {
}

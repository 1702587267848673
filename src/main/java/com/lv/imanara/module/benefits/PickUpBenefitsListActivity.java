package com.lv.imanara.module.benefits;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * ピックアップ特典一覧画面。コモンリソースのページ pickup_benefits_list を表示する
 */
public class PickUpBenefitsListActivity extends MACommonResourceHtmlActivity {

    @Override
    protected String getPageName() {
        return "pickup_benefits_list";
    }
}

package com.lv.imanara.module.benefits;

import android.os.Bundle;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

import java.util.Collections;

/**
 * ピックアップ特典一覧画面。コモンリソースのページ pickup_benefits_list を表示し、取得済みの特典のうち
 * 開いたときのパラメータ（benefitID・benefitType・isShopBenefit、無ければすべて）に合うものをページへ渡す
 */
public class PickUpBenefitsListActivity extends MACommonResourceHtmlActivity {

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        super.onCreateCalled(savedInstanceState);
        executeJavaScriptFunction(Collections.singletonMap("benefits", BenefitRepositoryImpl.getInstance(this).getBenefitList(
                getIntent().getStringExtra("benefitID"), getIntent().getStringExtra("benefitType"), getIntent().getStringExtra("isShopBenefit"))));
    }

    @Override
    protected String getPageName() {
        return "pickup_benefits_list";
    }
}

/*
 * Passes the stored benefits that match the screen's extras to the page under "benefits", on the
 * page named by getPageName.
 */
package com.lv.imanara.module.benefits;

import android.os.Bundle;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * ピックアップ特典一覧画面。コモンリソースのページ pickup_benefits_list を表示し、取得済みの特典のうち
 * 開いたときのパラメータ（benefitID・benefitType・isShopBenefit、無ければすべて）に合うものをページへ渡す
 */
public class PickUpBenefitsListActivity extends MACommonResourceHtmlActivity {

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        super.onCreateCalled(savedInstanceState);
        Map<String, Object> map = new HashMap<>();
        // A missing extra comes back as null and so turns that filter off: isShopBenefit "true"
        // alone gives every shop benefit.
        map.put("benefits", BenefitRepositoryImpl.getInstance(this).getBenefitList(
                getIntent().getStringExtra("benefitID"), getIntent().getStringExtra("benefitType"), getIntent().getStringExtra("isShopBenefit")));
        executeJavaScriptFunction(map);
    }

    @Override
    protected String getPageName() {
        return "pickup_benefits_list";
    }
}

/*
 * Looks up the benefit named by the screen's extras in the shared repository, stores it as the
 * user's selected benefit and passes it to the page under "benefit".
 */
package com.lv.imanara.module.benefits;

import android.os.Bundle;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.maapi.result.entity.BenefitData;
import com.lv.imanara.core.model.actor.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 特典詳細画面。コモンリソースのページ benefits_detail を表示する。
 * 開いたときのパラメータ（benefitID・benefitType・isShopBenefit）の特典を選択中の特典にして、ページへ渡す
 */
public class BenefitsDetailActivity extends MACommonResourceHtmlActivity {

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        super.onCreateCalled(savedInstanceState);
        final String benefitId = getIntent().getStringExtra("benefitID");
        final List<BenefitData> list = BenefitRepositoryImpl.getInstance(this).getBenefitList(benefitId,
                getIntent().getStringExtra("benefitType"), getIntent().getStringExtra("isShopBenefit"));
        // Without a benefitID the result is null even if the other filters match; otherwise the
        // first match is used, with individual benefits searched before shop ones, and no match
        // also gives null.
        final BenefitData benefit = benefitId == null || list.isEmpty() ? null : list.get(0);
        User.getInstance().setSelectedBenefitData(this, benefit);
        Map<String, Object> map = new HashMap<>();
        map.put("benefit", benefit);
        executeJavaScriptFunction(map);
    }
}

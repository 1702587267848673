/*
 * Passes every stored benefit, individual before shop, to the page under "benefits" at creation,
 * and clears the new-benefit badge each time the screen resumes.
 */
package com.lv.imanara.module.benefits;

import android.os.Bundle;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.base.manager.PreferencesManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 特典一覧画面。コモンリソースのページ benefits_list を表示し、取得済みの特典をページへ渡す
 */
public class BenefitsListActivity extends MACommonResourceHtmlActivity {

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        super.onCreateCalled(savedInstanceState);
        Map<String, Object> map = new HashMap<>();
        // The list is read once, at creation, from what the repository already holds; no fetch is
        // started here.
        map.put("benefits", BenefitRepositoryImpl.getInstance(this).getBenefitList(null, null, null));
        executeJavaScriptFunction(map);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 特典一覧を開いたら新着バッジを消す
        PreferencesManager.setNewlyBenefitsFlag(false);
    }
}

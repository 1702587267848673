package com.lv.imanara.module.benefits;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.base.manager.PreferencesManager;

/**
 * 特典一覧画面。コモンリソースのページ benefits_list を表示する
 */
public class BenefitsListActivity extends MACommonResourceHtmlActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // 特典一覧を開いたら新着バッジを消す
        PreferencesManager.setNewlyBenefitsFlag(false);
    }
}

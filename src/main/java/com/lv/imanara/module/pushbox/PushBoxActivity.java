package com.lv.imanara.module.pushbox;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * プッシュボックス画面。コモンリソースのページ pushbox を表示する
 */
public class PushBoxActivity extends MACommonResourceHtmlActivity {

    @Override
    protected String getPageName() {
        return "pushbox";
    }
}

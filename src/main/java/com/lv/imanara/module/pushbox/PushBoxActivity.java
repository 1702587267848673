/*
 * Shows the page "pushbox" and clears the new-push flag after the base setup in onCreateCalled.
 */
package com.lv.imanara.module.pushbox;

import android.os.Bundle;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.base.manager.PreferencesManager;

/**
 * プッシュボックス画面。コモンリソースのページ pushbox を表示する
 */
public class PushBoxActivity extends MACommonResourceHtmlActivity {

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        super.onCreateCalled(savedInstanceState);
        // 受信箱を開いたので新着を消す
        PreferencesManager.setNewlyPushHistoryFlag(false);
    }

    @Override
    protected String getPageName() {
        return "pushbox";
    }
}

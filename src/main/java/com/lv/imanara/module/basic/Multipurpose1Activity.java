/*
 * Multipurpose screen 1: it takes its title from the multipurpose1 settings and hides the toolbar.
 * When the terms-of-use screen returns RESULT_OK, it runs a token check and then starts either
 * pre-member registration or the card-migration web view, depending on the request code.
 */
package com.lv.imanara.module.basic;

import android.content.Intent;
import android.os.Bundle;

import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;

import jp.co.lorvilia.common.LorviLiaUtil;

/**
 * 多目的画面1
 */
public class Multipurpose1Activity extends MultipurposeActivity {
    /** Google Analytics */
    private static final String SCREEN_NAME = "多目的画面1";

    /**
     * Activity作成処理
     */
    @Override
    public void onCreateCalled(final Bundle savedInstanceState) {
        // The parent class's setup runs first, so the title and toolbar visibility set below apply
        // to an already built screen.
        super.onCreateCalled(savedInstanceState);

        // タイトル設定
        setToolbarTitle(ModuleSettingManager.getInstance().getMultipurpose1().getString("title"));
        // ツールバー非表示
        setToolbarVisible(false);
    }

    // <editor-fold desc="Overrides">

    @Override
    protected void onStart() {
        super.onStart();
        // Google Analytics
        GoogleAnalyticsUtil.sendIfNeededCustomScreen(getApplicationContext(), SCREEN_NAME, "multipurpose1");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request codes are the ones TermsOfUseActivity defines for the two flows it can be
        // started for.
        switch (requestCode){
            case TermsOfUseActivity.REQUEST_CODE_MEMBER_REGISTER:
                // Any result other than RESULT_OK, such as a cancel, does nothing.
                if (resultCode == RESULT_OK) {
                    LorviLiaUtil.startTokenCheck(this, () -> {
                        // トークン確認後、仮会員登録を開始
                        LorviLiaUtil.startPreMemberRegister(this, false);
                    });
                }
                return;

            // Same pattern as member registration: the card-migration web view opens only after
            // the token check finishes.
            case TermsOfUseActivity.REQUEST_CODE_CARD_MIGRATION:
                if (resultCode == RESULT_OK) {
                    LorviLiaUtil.startTokenCheck(this, () -> {
                        // トークン確認後、カード移行画面を表示
                        LorviLiaUtil.showCardMigrationWebView(this);
                    });
                }
                return;

            default:
                // 処理なし
                return;
        }
    }

    /**
     * Left empty, so this screen adds no keywords.
     */
    @Override
    protected void onAddingKeywords() {

    }

    // </editor-fold>

}

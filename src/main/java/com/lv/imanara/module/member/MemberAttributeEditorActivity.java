/*
 * Starts a member-attribute refresh at creation and fills the page when it ends. Both outcomes
 * lead to showMemberInfo, which reads the stored attribute list and all brands from the local
 * database and sends them together.
 */
package com.lv.imanara.module.member;

import android.os.Bundle;

import com.lv.imanara.core.base.device.db.dao.MemberAttributeBrandMasterDao;
import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.base.logic.MemberInfoMultiListUpdater;
import com.lv.imanara.core.maapi.result.entity.MemberInfoData;

import java.util.HashMap;
import java.util.Map;

/**
 * 会員情報編集画面。コモンリソースのページ member_attribute_editor を表示する。
 * 会員属性を取り直して（取れなければ保存済みのまま）、会員属性と保存済みのブランド一覧をページへ渡す
 */
public class MemberAttributeEditorActivity extends MACommonResourceHtmlActivity {

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        super.onCreateCalled(savedInstanceState);
        // Both callbacks call showMemberInfo, so the page is filled whichever outcome the updater
        // reports.
        new MemberInfoMultiListUpdater(this, new MemberInfoMultiListUpdater.MemberInfoMultiListUpdateListener() {
            @Override
            public void onSucceeded() {
                showMemberInfo();
            }

            @Override
            public void onFailed() {
                showMemberInfo();
            }
        }).start();
    }

    private void showMemberInfo() {
        final Map<String, String> memberInfo = new HashMap<>();
        // Flattens the stored entries into a key-to-value map; for a duplicate key, the later
        // entry wins.
        for (MemberInfoData info : MemberInfoMultiListUpdater.getStoredMemberInfoList()) {
            memberInfo.put(info.key, info.value);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("member_info", memberInfo);
        map.put("brands", new MemberAttributeBrandMasterDao(this).selectBrandAll());
        executeJavaScriptFunction(map);
    }
}

package com.lv.imanara.module.member;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * 会員情報編集画面。コモンリソースのページ member_attribute_editor を表示する
 */
public class MemberAttributeEditorActivity extends MACommonResourceHtmlActivity {
}

package com.lv.imanara.module.member;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * 会員カード画面。コモンリソースのページ membership_card を表示する
 */
public class MembershipCardActivity extends MACommonResourceHtmlActivity {
}

package com.lv.imanara.module.stamp;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * スタンプカード画面。コモンリソースのページ stamp_card を表示する
 */
public class StampCardActivity extends MACommonResourceHtmlActivity {
}

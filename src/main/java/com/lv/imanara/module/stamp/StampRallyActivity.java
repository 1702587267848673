package com.lv.imanara.module.stamp;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * スタンプラリー画面。コモンリソースのページ stamp_rally を表示する
 */
public class StampRallyActivity extends MACommonResourceHtmlActivity {
}

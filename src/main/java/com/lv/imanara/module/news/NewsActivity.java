package com.lv.imanara.module.news;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * お知らせ一覧画面。コモンリソースのページ news を表示する
 */
public class NewsActivity extends MACommonResourceHtmlActivity {
}

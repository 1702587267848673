package com.lv.imanara.module.news;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * お知らせ詳細画面。コモンリソースのページ news_detail を表示する
 */
public class NewsDetailActivity extends MACommonResourceHtmlActivity {
}

/*
 * Only supplies the page name "eventlist" to the shared HTML-page activity.
 */
package com.lv.imanara.module.eventlist;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * イベント一覧画面。コモンリソースのページ eventlist を表示する
 */
public class EventListActivity extends MACommonResourceHtmlActivity {

    @Override
    protected String getPageName() {
        return "eventlist";
    }
}

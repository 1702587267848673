package com.lv.imanara.module.eventlist;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * カレンダー画面。コモンリソースのページ calendar を表示する
 */
public class CalendarActivity extends MACommonResourceHtmlActivity {
}

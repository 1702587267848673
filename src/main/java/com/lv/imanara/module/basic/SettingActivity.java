package com.lv.imanara.module.basic;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * 設定画面。コモンリソースのページ setting を表示する
 */
public class SettingActivity extends MACommonResourceHtmlActivity {
}

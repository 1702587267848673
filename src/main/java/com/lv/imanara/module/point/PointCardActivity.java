package com.lv.imanara.module.point;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * ポイントカード画面。コモンリソースのページ point_card を表示する
 */
public class PointCardActivity extends MACommonResourceHtmlActivity {
}

package com.lv.imanara.module.basic;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * 多目的画面の基底クラス。各画面はコモンリソースのページ multipurpose1～multipurpose5 を表示する
 */
public class MultipurposeActivity extends MACommonResourceHtmlActivity {
}

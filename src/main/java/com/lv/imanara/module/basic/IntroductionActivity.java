package com.lv.imanara.module.basic;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * イントロダクション画面。コモンリソースのページ introduction を表示する。
 * ページの完了ボタンは closeScreen コマンドを呼び、RESULT_OK を返してこの画面を閉じる
 * （起動画面はリクエストコード 1000 でその結果を待つ）。戻るボタンでは RESULT_CANCELED になる。
 */
public class IntroductionActivity extends MACommonResourceHtmlActivity {
}

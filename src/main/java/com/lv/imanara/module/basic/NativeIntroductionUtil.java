/*
 * Starts the introduction screen for a result under a fixed request code; the class has no
 * instances, and the caller's onActivityResult has to match that code.
 */
package com.lv.imanara.module.basic;

import android.content.Intent;

import com.lv.imanara.core.base.logic.MAActivity;

/**
 * ネイティブ表示のイントロダクションを起動する
 */
public class NativeIntroductionUtil {

    /** 起動画面が結果を待つリクエストコード */
    public static final int REQUEST_CODE = 1000;

    private NativeIntroductionUtil() {
    }

    /**
     * イントロダクション画面を結果待ちで起動する。完了すると RESULT_OK が返る
     * （起動画面の onActivityResult がリクエストコード 1000 で受け取る）。
     */
    public static void startNativeIntroduction(MAActivity activity) {
        activity.startActivityForResult(new Intent(activity, IntroductionActivity.class), REQUEST_CODE);
    }
}

/*
 * Keeps its own progress counter and pushes it to a non-cancelable horizontal ProgressDialog; the
 * counter is never reset, so showing the dialog again resumes from the last value.
 */
package com.lv.imanara.core.model.view.component;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 段階ごとに進む進捗ダイアログ。proceed() 1回で step 分進む（max で止まる）。
 */
public class LVProgressDialog {

    private final ProgressDialog mDialog;
    private final int mMax;
    private final int mStep;
    private int mProgress = 0;

    public LVProgressDialog(Context context, String message, String title, int max, int step) {
        mMax = max;
        mStep = step;
        mDialog = new ProgressDialog(context);
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setMessage(message);
        mDialog.setMax(max);
        // Back cannot dismiss it, so callers must call hide.
        mDialog.setCancelable(false);
    }

    public void show() {
        mDialog.show();
    }

    /**
     * ダイアログを閉じる
     */
    public void hide() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 1段階進める
     */
    public void proceed() {
        // With max 100 and step 30, successive calls give 30, 60, 90, then 100 and stay there.
        mProgress = Math.min(mMax, mProgress + mStep);
        mDialog.setProgress(mProgress);
    }
}

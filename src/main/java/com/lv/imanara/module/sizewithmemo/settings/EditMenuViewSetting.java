/*
 * Labels for the memo screen's edit, delete, scale, comment and save buttons, plus the text of the
 * delete confirmation.
 */
package com.lv.imanara.module.sizewithmemo.settings;

/**
 * メモ画面のボタンの設定
 */
public interface EditMenuViewSetting {
    String getEditButtonText();

    String getDeleteButtonText();

    String getScaleButtonText();

    String getCommentButtonText();

    String getSaveButtonText();

    String getDeleteConfirmMessage();
}

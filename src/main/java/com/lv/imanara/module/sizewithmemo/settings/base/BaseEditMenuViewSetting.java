/*
 * Default labels for the memo screen buttons and the delete confirmation message, returned as
 * literal strings rather than resources.
 */
package com.lv.imanara.module.sizewithmemo.settings.base;

import com.lv.imanara.module.sizewithmemo.settings.EditMenuViewSetting;

/**
 * The class is not final, so a subclass can override any single label and keep the rest.
 */
public class BaseEditMenuViewSetting implements EditMenuViewSetting {

    @Override
    public String getEditButtonText()
    {
        return "メモ";
    }

    @Override
    public String getDeleteButtonText()
    {
        return "削除";
    }

    @Override
    public String getScaleButtonText()
    {
        return "サイズ";
    }

    @Override
    public String getCommentButtonText()
    {
        return "コメント";
    }

    @Override
    public String getSaveButtonText()
    {
        return "保存";
    }

    @Override
    public String getDeleteConfirmMessage()
    {
        return "この写真を削除しますか？";
    }
}

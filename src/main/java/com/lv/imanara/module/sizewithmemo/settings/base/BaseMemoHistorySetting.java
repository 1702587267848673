/*
 * Default history screen title and how-to-use button label, as fixed strings that a subclass can
 * override.
 */
package com.lv.imanara.module.sizewithmemo.settings.base;

import com.lv.imanara.module.sizewithmemo.settings.MemoHistorySetting;

public class BaseMemoHistorySetting implements MemoHistorySetting {

    @Override
    public String getTitle()
    {
        return "サイズメモ";
    }

    @Override
    public String getHowToUseButtonText()
    {
        return "使い方";
    }
}

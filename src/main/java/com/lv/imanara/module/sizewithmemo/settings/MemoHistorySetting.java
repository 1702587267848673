/*
 * Title and how-to-use button label for the history screen.
 */
package com.lv.imanara.module.sizewithmemo.settings;

/**
 * 履歴画面の設定
 */
public interface MemoHistorySetting {
    String getTitle();

    String getHowToUseButtonText();
}

/*
 * Colours, text size and input hint used for comment items; Item.draw reads the colours and the
 * size.
 */
package com.lv.imanara.module.sizewithmemo.settings;

/**
 * コメントアイテムの設定
 */
public interface CommentSetting {
    int getTextColor();

    int getBackgroundColor();

    /** 文字の大きさ（dp） */
    float getTextSize();

    String getInputHint();
}

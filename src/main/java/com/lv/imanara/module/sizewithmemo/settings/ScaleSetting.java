/*
 * Line colour, stroke width, label size and input hint for scale items, with sizes in dp.
 */
package com.lv.imanara.module.sizewithmemo.settings;

/**
 * サイズ（寸法線）アイテムの設定
 */
public interface ScaleSetting {
    int getColor();

    /** 線の太さ（dp） */
    float getStrokeWidth();

    /** 文字の大きさ（dp） */
    float getTextSize();

    String getInputHint();
}

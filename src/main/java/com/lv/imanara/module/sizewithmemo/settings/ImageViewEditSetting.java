/*
 * Background colour and grab radius that SizeWithMemoSurfaceView reads while editing.
 */
package com.lv.imanara.module.sizewithmemo.settings;

/**
 * メモ編集画面の設定
 */
public interface ImageViewEditSetting {
    int getBackgroundColor();

    /** アイテムを掴める距離（dp） */
    float getTouchRadius();
}

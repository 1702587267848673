/*
 * Supplies the single background colour for the photo pager.
 */
package com.lv.imanara.module.sizewithmemo.settings;

/**
 * 写真表示（ページャー）の設定
 */
public interface ImageViewSetting {
    int getBackgroundColor();
}

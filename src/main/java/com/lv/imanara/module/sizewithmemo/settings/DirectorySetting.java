/*
 * Supplies the folder names for images, SD card images, temporary files and thumbnails.
 */
package com.lv.imanara.module.sizewithmemo.settings;

/**
 * 画像の保存先ディレクトリ名（アプリのファイル領域の下）
 */
public interface DirectorySetting {
    String getImageDirectory();

    String getSdCardImageDirectory();

    String getTempDirectory();

    String getThumbnailDirectory();
}

package com.lv.imanara.module.sizewithmemo.settings;

import android.util.Size;

/**
 * 保存する画像の設定
 */
public interface ImageSetting {
    /** サムネイルの大きさ（縦横比を保ってこの中に収める） */
    Size getThumbnailSize();

    /** 保存する画像の最大の大きさ */
    Size getImageMaxSize();

    /** JPEG の品質（0-100） */
    int getJpegQuality();
}

package com.lv.imanara.module.sizewithmemo.settings;

/**
 * メモが無いときに表示するサンプル画像
 */
public interface SampleImageSetting {
    /** raw リソースIDの配列（表示順） */
    int[] getImageResourceIntArray();
}

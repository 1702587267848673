package com.lv.imanara.module.sizewithmemo.settings.base;

import com.lv.imanara.module.sizewithmemo.settings.SampleImageSetting;

/**
 * サンプル画像設定の基底。画像はブランド側で決める
 */
public abstract class BaseSampleImageSetting implements SampleImageSetting {
}

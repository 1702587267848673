package com.lv.imanara.module.sizewithmemo.settings.base;

import com.lv.imanara.module.sizewithmemo.settings.DirectorySetting;

/**
 * ディレクトリ設定の基底。ディレクトリ名はブランド側で決める
 */
public abstract class BaseDirectorySetting implements DirectorySetting {
}

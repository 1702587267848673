package com.lv.imanara.module.sizewithmemo.settings.base;

import com.lv.imanara.module.sizewithmemo.settings.GlobalSetting;

/**
 * 全体設定の基底。写真の取得元と使い方ページはブランド側で決める
 */
public abstract class BaseGlobalSetting implements GlobalSetting {
}

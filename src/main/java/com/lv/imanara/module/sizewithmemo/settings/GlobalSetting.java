package com.lv.imanara.module.sizewithmemo.settings;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.module.sizewithmemo.utility.SelectPicture;

import java.util.Set;

/**
 * サイズメモ全体の設定
 */
public interface GlobalSetting {
    /** 写真の追加に使える取得元 */
    Set<SelectPicture.SourceCategory> getPhotoSourceCategory();

    /** 使い方ページを開く */
    void openHowToUsePage(MAActivity activity);
}

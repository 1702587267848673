/*
 * Column count of the history grid and the pixel size of one cell, which may depend on the
 * activity.
 */
package com.lv.imanara.module.sizewithmemo.settings;

import android.app.Activity;
import android.util.Size;

/**
 * 履歴グリッドの設定
 */
public interface GridSetting {
    int getColumnCount();

    /** グリッドの1セルの大きさ */
    Size getImageGridSize(Activity activity);
}

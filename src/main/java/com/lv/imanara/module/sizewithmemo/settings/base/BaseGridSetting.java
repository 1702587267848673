/*
 * Default three-column grid of square cells sized from the screen width.
 */
package com.lv.imanara.module.sizewithmemo.settings.base;

import android.app.Activity;
import android.util.Size;

import com.lv.imanara.module.sizewithmemo.settings.GridSetting;

public class BaseGridSetting implements GridSetting {

    @Override
    public int getColumnCount()
    {
        return 3;
    }

    /**
     * 画面幅を列数で割った正方形
     */
    @Override
    public Size getImageGridSize(Activity activity)
    {
        // Integer division drops the remainder: a width of 1080 px gives 360x360 cells, and 1081
        // px also gives 360.
        int width = activity.getResources().getDisplayMetrics().widthPixels / getColumnCount();
        return new Size(width, width);
    }
}

/*
 * Default pager background, plain black; subclasses can override getBackgroundColor.
 */
package com.lv.imanara.module.sizewithmemo.settings.base;

import android.graphics.Color;

import com.lv.imanara.module.sizewithmemo.settings.ImageViewSetting;

public class BaseImageViewSetting implements ImageViewSetting {

    @Override
    public int getBackgroundColor()
    {
        return Color.BLACK;
    }
}

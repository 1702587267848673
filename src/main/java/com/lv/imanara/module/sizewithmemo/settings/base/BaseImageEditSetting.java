/*
 * Default editor look: a dark grey background and a 24 dp grab radius.
 */
package com.lv.imanara.module.sizewithmemo.settings.base;

import android.graphics.Color;

import com.lv.imanara.module.sizewithmemo.settings.ImageViewEditSetting;

public class BaseImageEditSetting implements ImageViewEditSetting {

    @Override
    public int getBackgroundColor()
    {
        return Color.DKGRAY;
    }

    @Override
    public float getTouchRadius()
    {
        // At density 3 this is 72 px, and comments and scale midpoints accept twice that.
        return 24;
    }
}

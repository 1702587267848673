/*
 * Default image limits: thumbnails fitted within 480x480, saved images within 1920x1920, and JPEG
 * quality 90 on the 0 to 100 scale.
 */
package com.lv.imanara.module.sizewithmemo.settings.base;

import android.util.Size;

import com.lv.imanara.module.sizewithmemo.settings.ImageSetting;

public class BaseImageSetting implements ImageSetting {

    @Override
    public Size getThumbnailSize()
    {
        return new Size(480, 480);
    }

    @Override
    public Size getImageMaxSize()
    {
        return new Size(1920, 1920);
    }

    @Override
    public int getJpegQuality()
    {
        return 90;
    }
}

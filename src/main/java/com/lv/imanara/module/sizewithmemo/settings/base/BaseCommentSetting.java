/*
 * Default comment look: white text on the colour from getBackgroundColor, 16 dp text, and a fixed
 * input hint.
 */
package com.lv.imanara.module.sizewithmemo.settings.base;

import android.graphics.Color;

import com.lv.imanara.module.sizewithmemo.settings.CommentSetting;

public class BaseCommentSetting implements CommentSetting {

    @Override
    public int getTextColor()
    {
        return Color.WHITE;
    }

    @Override
    public int getBackgroundColor()
    {
        // ARGB colour int drawn behind the comment text.
        return 0x99000000;
    }

    @Override
    public float getTextSize()
    {
        return 16;
    }

    @Override
    public String getInputHint()
    {
        return "コメント";
    }
}

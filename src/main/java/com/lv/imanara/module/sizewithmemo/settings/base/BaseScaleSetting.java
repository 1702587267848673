package com.lv.imanara.module.sizewithmemo.settings.base;

import android.graphics.Color;

import com.lv.imanara.module.sizewithmemo.settings.ScaleSetting;

public class BaseScaleSetting implements ScaleSetting {

    @Override
    public int getColor()
    {
        return Color.RED;
    }

    @Override
    public float getStrokeWidth()
    {
        // Item.draw multiplies this by density, so at density 3 the line is 9 px wide.
        return 3;
    }

    @Override
    public float getTextSize()
    {
        return 16;
    }

    @Override
    public String getInputHint()
    {
        return "サイズ（例：30cm）";
    }
}

/*
 * Static setters that write the ImageSetting and GridSetting dependencies straight into a
 * ViewImageAdapter's package-visible fields when the adapter is injected.
 */
package com.lv.imanara.module.sizewithmemo.adapter;

import com.lv.imanara.module.sizewithmemo.settings.GridSetting;
import com.lv.imanara.module.sizewithmemo.settings.ImageSetting;

@SuppressWarnings("all")
public final class ViewImageAdapter_MembersInjector {
  public static void injectMImageSetting(ViewImageAdapter instance, ImageSetting mImageSetting) {
    instance.mImageSetting = mImageSetting;
  }

  public static void injectMGridSetting(ViewImageAdapter instance, GridSetting mGridSetting) {
    instance.mGridSetting = mGridSetting;
  }
}

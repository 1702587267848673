/*
 * Writes the ImageSetting dependency straight into a BitmapSaveService's field when that service
 * is injected.
 */
package com.lv.imanara.module.sizewithmemo;

import com.lv.imanara.module.sizewithmemo.settings.ImageSetting;

@SuppressWarnings("all")
public final class BitmapSaveService_MembersInjector {
  public static void injectMImageSetting(BitmapSaveService instance, ImageSetting mImageSetting) {
    instance.mImageSetting = mImageSetting;
  }
}

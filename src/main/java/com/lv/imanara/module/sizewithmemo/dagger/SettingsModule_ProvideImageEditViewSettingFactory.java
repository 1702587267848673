/*
 * Returns the ImageViewEditSetting from SettingsModule.provideImageEditViewSetting, throwing a
 * NullPointerException with Dagger's message when the module returned null.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.ImageViewEditSetting;

import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class SettingsModule_ProvideImageEditViewSettingFactory {
  public static ImageViewEditSetting provideImageEditViewSetting(SettingsModule instance) {
    return Preconditions.checkNotNull(instance.provideImageEditViewSetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

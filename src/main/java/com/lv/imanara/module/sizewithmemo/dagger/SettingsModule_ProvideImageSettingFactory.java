/*
 * Returns SettingsModule.provideImageSetting's value, throwing a NullPointerException with
 * Dagger's message when the module returned null.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.ImageSetting;

import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class SettingsModule_ProvideImageSettingFactory {
  public static ImageSetting provideImageSetting(SettingsModule instance) {
    return Preconditions.checkNotNull(instance.provideImageSetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

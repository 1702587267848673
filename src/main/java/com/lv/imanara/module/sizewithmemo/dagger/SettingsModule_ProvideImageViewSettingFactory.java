/*
 * Returns SettingsModule.provideImageViewSetting's value, throwing a NullPointerException with
 * Dagger's message when the module returned null instead.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.ImageViewSetting;

import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class SettingsModule_ProvideImageViewSettingFactory {
  public static ImageViewSetting provideImageViewSetting(SettingsModule instance) {
    return Preconditions.checkNotNull(instance.provideImageViewSetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

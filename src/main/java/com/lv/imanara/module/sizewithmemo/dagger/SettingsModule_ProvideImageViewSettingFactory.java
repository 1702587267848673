package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.ImageViewSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class SettingsModule_ProvideImageViewSettingFactory implements Factory<ImageViewSetting> {
  private final SettingsModule module;

  public SettingsModule_ProvideImageViewSettingFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public ImageViewSetting get() {
    return provideImageViewSetting(module);
  }

  public static SettingsModule_ProvideImageViewSettingFactory create(SettingsModule module) {
    return new SettingsModule_ProvideImageViewSettingFactory(module);
  }

  public static ImageViewSetting provideImageViewSetting(SettingsModule instance) {
    return Preconditions.checkNotNull(instance.provideImageViewSetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

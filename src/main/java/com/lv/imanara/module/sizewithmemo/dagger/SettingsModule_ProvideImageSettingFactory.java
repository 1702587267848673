package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.ImageSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class SettingsModule_ProvideImageSettingFactory implements Factory<ImageSetting> {
  private final SettingsModule module;

  public SettingsModule_ProvideImageSettingFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public ImageSetting get() {
    return provideImageSetting(module);
  }

  public static SettingsModule_ProvideImageSettingFactory create(SettingsModule module) {
    return new SettingsModule_ProvideImageSettingFactory(module);
  }

  public static ImageSetting provideImageSetting(SettingsModule instance) {
    return Preconditions.checkNotNull(instance.provideImageSetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

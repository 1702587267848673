package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.ImageViewEditSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class SettingsModule_ProvideImageEditViewSettingFactory implements Factory<ImageViewEditSetting> {
  private final SettingsModule module;

  public SettingsModule_ProvideImageEditViewSettingFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public ImageViewEditSetting get() {
    return provideImageEditViewSetting(module);
  }

  public static SettingsModule_ProvideImageEditViewSettingFactory create(SettingsModule module) {
    return new SettingsModule_ProvideImageEditViewSettingFactory(module);
  }

  public static ImageViewEditSetting provideImageEditViewSetting(SettingsModule instance) {
    return Preconditions.checkNotNull(instance.provideImageEditViewSetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

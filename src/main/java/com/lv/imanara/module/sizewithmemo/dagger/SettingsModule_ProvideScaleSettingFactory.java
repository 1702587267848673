package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.ScaleSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class SettingsModule_ProvideScaleSettingFactory implements Factory<ScaleSetting> {
  private final SettingsModule module;

  public SettingsModule_ProvideScaleSettingFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public ScaleSetting get() {
    return provideScaleSetting(module);
  }

  public static SettingsModule_ProvideScaleSettingFactory create(SettingsModule module) {
    return new SettingsModule_ProvideScaleSettingFactory(module);
  }

  public static ScaleSetting provideScaleSetting(SettingsModule instance) {
    return Preconditions.checkNotNull(instance.provideScaleSetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

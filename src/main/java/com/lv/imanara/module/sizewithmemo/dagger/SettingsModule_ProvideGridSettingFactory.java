package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.GridSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class SettingsModule_ProvideGridSettingFactory implements Factory<GridSetting> {
  private final SettingsModule module;

  public SettingsModule_ProvideGridSettingFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public GridSetting get() {
    return provideGridSetting(module);
  }

  public static SettingsModule_ProvideGridSettingFactory create(SettingsModule module) {
    return new SettingsModule_ProvideGridSettingFactory(module);
  }

  public static GridSetting provideGridSetting(SettingsModule instance) {
    return Preconditions.checkNotNull(instance.provideGridSetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

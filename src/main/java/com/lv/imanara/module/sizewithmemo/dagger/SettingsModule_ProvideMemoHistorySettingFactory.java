package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.MemoHistorySetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class SettingsModule_ProvideMemoHistorySettingFactory implements Factory<MemoHistorySetting> {
  private final SettingsModule module;

  public SettingsModule_ProvideMemoHistorySettingFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public MemoHistorySetting get() {
    return provideMemoHistorySetting(module);
  }

  public static SettingsModule_ProvideMemoHistorySettingFactory create(SettingsModule module) {
    return new SettingsModule_ProvideMemoHistorySettingFactory(module);
  }

  public static MemoHistorySetting provideMemoHistorySetting(SettingsModule instance) {
    return Preconditions.checkNotNull(instance.provideMemoHistorySetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

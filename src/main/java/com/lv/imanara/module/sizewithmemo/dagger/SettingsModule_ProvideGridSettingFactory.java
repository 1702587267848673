/*
 * Returns SettingsModule.provideGridSetting's value, throwing a NullPointerException when the
 * module returned null.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.GridSetting;

import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class SettingsModule_ProvideGridSettingFactory {
  public static GridSetting provideGridSetting(SettingsModule instance) {
    return Preconditions.checkNotNull(instance.provideGridSetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

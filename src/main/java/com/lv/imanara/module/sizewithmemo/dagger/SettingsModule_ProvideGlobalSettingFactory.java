/*
 * Returns SettingsModule.provideGlobalSetting's value, throwing a NullPointerException with
 * Dagger's message when the module returned null.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.GlobalSetting;

import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class SettingsModule_ProvideGlobalSettingFactory {
  public static GlobalSetting provideGlobalSetting(SettingsModule instance) {
    return Preconditions.checkNotNull(instance.provideGlobalSetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

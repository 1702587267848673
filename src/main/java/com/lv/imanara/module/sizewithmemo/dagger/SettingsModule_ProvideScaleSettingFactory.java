/*
 * Returns SettingsModule.provideScaleSetting's value, throwing a NullPointerException with
 * Dagger's message when the module returned null.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.ScaleSetting;

import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class SettingsModule_ProvideScaleSettingFactory {
  public static ScaleSetting provideScaleSetting(SettingsModule instance) {
    return Preconditions.checkNotNull(instance.provideScaleSetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

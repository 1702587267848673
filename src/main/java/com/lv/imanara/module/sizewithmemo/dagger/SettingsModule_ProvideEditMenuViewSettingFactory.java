/*
 * Returns SettingsModule.provideEditMenuViewSetting's value, throwing a NullPointerException with
 * Dagger's message when the module returned null instead.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.EditMenuViewSetting;

import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class SettingsModule_ProvideEditMenuViewSettingFactory {
  public static EditMenuViewSetting provideEditMenuViewSetting(SettingsModule instance) {
    return Preconditions.checkNotNull(instance.provideEditMenuViewSetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

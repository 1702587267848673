/*
 * Returns SettingsModule.provideMemoHistorySetting's value, throwing a NullPointerException with
 * Dagger's message when the module returned null instead.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.MemoHistorySetting;

import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class SettingsModule_ProvideMemoHistorySettingFactory {
  public static MemoHistorySetting provideMemoHistorySetting(SettingsModule instance) {
    return Preconditions.checkNotNull(instance.provideMemoHistorySetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Wraps SettingsModule.provideDirectorySetting as a Factory. get() and the static
 * provideDirectorySetting both call the module, and a null result throws a NullPointerException
 * carrying the message shown. The component calls the static form directly, while create builds a
 * Factory instance.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.DirectorySetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class SettingsModule_ProvideDirectorySettingFactory implements Factory<DirectorySetting> {
  private final SettingsModule module;

  public SettingsModule_ProvideDirectorySettingFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public DirectorySetting get() {
    return provideDirectorySetting(module);
  }

  public static SettingsModule_ProvideDirectorySettingFactory create(SettingsModule module) {
    return new SettingsModule_ProvideDirectorySettingFactory(module);
  }

  public static DirectorySetting provideDirectorySetting(SettingsModule instance) {
    return Preconditions.checkNotNull(instance.provideDirectorySetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

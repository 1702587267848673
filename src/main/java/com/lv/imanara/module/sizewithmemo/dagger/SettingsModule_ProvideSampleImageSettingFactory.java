/*
 * Wraps SettingsModule.provideSampleImageSetting as a Factory. Both get() and the static
 * provideSampleImageSetting call the module and turn a null result into a NullPointerException
 * with the message shown. The component uses the static form; create builds an instance that can
 * be passed around as a Factory.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.SampleImageSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class SettingsModule_ProvideSampleImageSettingFactory implements Factory<SampleImageSetting> {
  private final SettingsModule module;

  public SettingsModule_ProvideSampleImageSettingFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public SampleImageSetting get() {
    return provideSampleImageSetting(module);
  }

  public static SettingsModule_ProvideSampleImageSettingFactory create(SettingsModule module) {
    return new SettingsModule_ProvideSampleImageSettingFactory(module);
  }

  public static SampleImageSetting provideSampleImageSetting(SettingsModule instance) {
    return Preconditions.checkNotNull(instance.provideSampleImageSetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

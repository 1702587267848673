package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.CommentSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class SettingsModule_ProvideCommentSettingFactory implements Factory<CommentSetting> {
  private final SettingsModule module;

  public SettingsModule_ProvideCommentSettingFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public CommentSetting get() {
    return provideCommentSetting(module);
  }

  public static SettingsModule_ProvideCommentSettingFactory create(SettingsModule module) {
    return new SettingsModule_ProvideCommentSettingFactory(module);
  }

  public static CommentSetting provideCommentSetting(SettingsModule instance) {
    return Preconditions.checkNotNull(instance.provideCommentSetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Returns SettingsModule.provideCommentSetting's value, throwing a NullPointerException with
 * Dagger's message when the module returned null.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.CommentSetting;

import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class SettingsModule_ProvideCommentSettingFactory {
  public static CommentSetting provideCommentSetting(SettingsModule instance) {
    return Preconditions.checkNotNull(instance.provideCommentSetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

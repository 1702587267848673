package com.lv.imanara.module.sizewithmemo.edit.item;

import com.lv.imanara.module.sizewithmemo.settings.CommentSetting;
import com.lv.imanara.module.sizewithmemo.settings.ScaleSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class Item_MembersInjector implements MembersInjector<Item> {
  private final Provider<ScaleSetting> mScaleSettingProvider;

  private final Provider<CommentSetting> mCommentSettingProvider;

  public Item_MembersInjector(Provider<ScaleSetting> mScaleSettingProvider,
      Provider<CommentSetting> mCommentSettingProvider) {
    this.mScaleSettingProvider = mScaleSettingProvider;
    this.mCommentSettingProvider = mCommentSettingProvider;
  }

  public static MembersInjector<Item> create(Provider<ScaleSetting> mScaleSettingProvider,
      Provider<CommentSetting> mCommentSettingProvider) {
    return new Item_MembersInjector(mScaleSettingProvider, mCommentSettingProvider);
  }

  @Override
  public void injectMembers(Item instance) {
    injectMScaleSetting(instance, mScaleSettingProvider.get());
    injectMCommentSetting(instance, mCommentSettingProvider.get());
  }

  public static void injectMScaleSetting(Item instance, ScaleSetting mScaleSetting) {
    instance.mScaleSetting = mScaleSetting;
  }

  public static void injectMCommentSetting(Item instance, CommentSetting mCommentSetting) {
    instance.mCommentSetting = mCommentSetting;
  }
}

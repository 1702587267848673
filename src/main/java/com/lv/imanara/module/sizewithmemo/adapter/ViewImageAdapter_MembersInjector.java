package com.lv.imanara.module.sizewithmemo.adapter;

import com.lv.imanara.module.sizewithmemo.settings.GridSetting;
import com.lv.imanara.module.sizewithmemo.settings.ImageSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class ViewImageAdapter_MembersInjector implements MembersInjector<ViewImageAdapter> {
  private final Provider<ImageSetting> mImageSettingProvider;

  private final Provider<GridSetting> mGridSettingProvider;

  public ViewImageAdapter_MembersInjector(Provider<ImageSetting> mImageSettingProvider,
      Provider<GridSetting> mGridSettingProvider) {
    this.mImageSettingProvider = mImageSettingProvider;
    this.mGridSettingProvider = mGridSettingProvider;
  }

  public static MembersInjector<ViewImageAdapter> create(Provider<ImageSetting> mImageSettingProvider,
      Provider<GridSetting> mGridSettingProvider) {
    return new ViewImageAdapter_MembersInjector(mImageSettingProvider, mGridSettingProvider);
  }

  @Override
  public void injectMembers(ViewImageAdapter instance) {
    injectMImageSetting(instance, mImageSettingProvider.get());
    injectMGridSetting(instance, mGridSettingProvider.get());
  }

  public static void injectMImageSetting(ViewImageAdapter instance, ImageSetting mImageSetting) {
    instance.mImageSetting = mImageSetting;
  }

  public static void injectMGridSetting(ViewImageAdapter instance, GridSetting mGridSetting) {
    instance.mGridSetting = mGridSetting;
  }
}

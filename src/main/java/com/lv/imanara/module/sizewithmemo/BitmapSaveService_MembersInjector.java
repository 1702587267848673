package com.lv.imanara.module.sizewithmemo;

import com.lv.imanara.module.sizewithmemo.settings.ImageSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class BitmapSaveService_MembersInjector implements MembersInjector<BitmapSaveService> {
  private final Provider<ImageSetting> mImageSettingProvider;

  public BitmapSaveService_MembersInjector(Provider<ImageSetting> mImageSettingProvider) {
    this.mImageSettingProvider = mImageSettingProvider;
  }

  public static MembersInjector<BitmapSaveService> create(Provider<ImageSetting> mImageSettingProvider) {
    return new BitmapSaveService_MembersInjector(mImageSettingProvider);
  }

  @Override
  public void injectMembers(BitmapSaveService instance) {
    injectMImageSetting(instance, mImageSettingProvider.get());
  }

  public static void injectMImageSetting(BitmapSaveService instance, ImageSetting mImageSetting) {
    instance.mImageSetting = mImageSetting;
  }
}

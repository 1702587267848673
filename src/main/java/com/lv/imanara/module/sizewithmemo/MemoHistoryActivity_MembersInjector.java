package com.lv.imanara.module.sizewithmemo;

import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoImage;
import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoStore;
import com.lv.imanara.module.sizewithmemo.settings.GlobalSetting;
import com.lv.imanara.module.sizewithmemo.settings.GridSetting;
import com.lv.imanara.module.sizewithmemo.settings.MemoHistorySetting;
import com.lv.imanara.module.sizewithmemo.settings.SampleImageSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class MemoHistoryActivity_MembersInjector implements MembersInjector<MemoHistoryActivity> {
  private final Provider<GlobalSetting> mGlobalSettingProvider;

  private final Provider<GridSetting> mGridSettingProvider;

  private final Provider<MemoHistorySetting> mMemoHistorySettingProvider;

  private final Provider<SampleImageSetting> mSampleImageSettingProvider;

  private final Provider<SizeMemoImage> mSizeMemoImageProvider;

  private final Provider<SizeMemoStore> mSizeMemoStoreProvider;

  public MemoHistoryActivity_MembersInjector(Provider<GlobalSetting> mGlobalSettingProvider,
      Provider<GridSetting> mGridSettingProvider,
      Provider<MemoHistorySetting> mMemoHistorySettingProvider,
      Provider<SampleImageSetting> mSampleImageSettingProvider,
      Provider<SizeMemoImage> mSizeMemoImageProvider,
      Provider<SizeMemoStore> mSizeMemoStoreProvider) {
    this.mGlobalSettingProvider = mGlobalSettingProvider;
    this.mGridSettingProvider = mGridSettingProvider;
    this.mMemoHistorySettingProvider = mMemoHistorySettingProvider;
    this.mSampleImageSettingProvider = mSampleImageSettingProvider;
    this.mSizeMemoImageProvider = mSizeMemoImageProvider;
    this.mSizeMemoStoreProvider = mSizeMemoStoreProvider;
  }

  public static MembersInjector<MemoHistoryActivity> create(Provider<GlobalSetting> mGlobalSettingProvider,
      Provider<GridSetting> mGridSettingProvider,
      Provider<MemoHistorySetting> mMemoHistorySettingProvider,
      Provider<SampleImageSetting> mSampleImageSettingProvider,
      Provider<SizeMemoImage> mSizeMemoImageProvider,
      Provider<SizeMemoStore> mSizeMemoStoreProvider) {
    return new MemoHistoryActivity_MembersInjector(mGlobalSettingProvider, mGridSettingProvider, mMemoHistorySettingProvider, mSampleImageSettingProvider, mSizeMemoImageProvider, mSizeMemoStoreProvider);
  }

  @Override
  public void injectMembers(MemoHistoryActivity instance) {
    injectMGlobalSetting(instance, mGlobalSettingProvider.get());
    injectMGridSetting(instance, mGridSettingProvider.get());
    injectMMemoHistorySetting(instance, mMemoHistorySettingProvider.get());
    injectMSampleImageSetting(instance, mSampleImageSettingProvider.get());
    injectMSizeMemoImage(instance, mSizeMemoImageProvider.get());
    injectMSizeMemoStore(instance, mSizeMemoStoreProvider.get());
  }

  public static void injectMGlobalSetting(MemoHistoryActivity instance, GlobalSetting mGlobalSetting) {
    instance.mGlobalSetting = mGlobalSetting;
  }

  public static void injectMGridSetting(MemoHistoryActivity instance, GridSetting mGridSetting) {
    instance.mGridSetting = mGridSetting;
  }

  public static void injectMMemoHistorySetting(MemoHistoryActivity instance, MemoHistorySetting mMemoHistorySetting) {
    instance.mMemoHistorySetting = mMemoHistorySetting;
  }

  public static void injectMSampleImageSetting(MemoHistoryActivity instance, SampleImageSetting mSampleImageSetting) {
    instance.mSampleImageSetting = mSampleImageSetting;
  }

  public static void injectMSizeMemoImage(MemoHistoryActivity instance, SizeMemoImage mSizeMemoImage) {
    instance.mSizeMemoImage = mSizeMemoImage;
  }

  public static void injectMSizeMemoStore(MemoHistoryActivity instance, SizeMemoStore mSizeMemoStore) {
    instance.mSizeMemoStore = mSizeMemoStore;
  }
}

package com.lv.imanara.module.sizewithmemo;

import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoImage;
import com.lv.imanara.module.sizewithmemo.repositories.SizeWithMemo;
import com.lv.imanara.module.sizewithmemo.settings.CommentSetting;
import com.lv.imanara.module.sizewithmemo.settings.DirectorySetting;
import com.lv.imanara.module.sizewithmemo.settings.EditMenuViewSetting;
import com.lv.imanara.module.sizewithmemo.settings.GlobalSetting;
import com.lv.imanara.module.sizewithmemo.settings.ImageSetting;
import com.lv.imanara.module.sizewithmemo.settings.ImageViewEditSetting;
import com.lv.imanara.module.sizewithmemo.settings.ImageViewSetting;
import com.lv.imanara.module.sizewithmemo.settings.ScaleSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class MemoActivity_MembersInjector implements MembersInjector<MemoActivity> {
  private final Provider<GlobalSetting> mGlobalSettingProvider;

  private final Provider<DirectorySetting> mDirectorySettingProvider;

  private final Provider<ImageSetting> mImageSettingProvider;

  private final Provider<ImageViewSetting> mImageViewSettingProvider;

  private final Provider<ImageViewEditSetting> mImageViewEditSettingProvider;

  private final Provider<ScaleSetting> mScaleSettingProvider;

  private final Provider<CommentSetting> mCommentSettingProvider;

  private final Provider<EditMenuViewSetting> mEditMenuViewSettingProvider;

  private final Provider<SizeMemoImage> mSizeMemoImageProvider;

  private final Provider<SizeWithMemo> mSizeWithMemoProvider;

  public MemoActivity_MembersInjector(Provider<GlobalSetting> mGlobalSettingProvider,
      Provider<DirectorySetting> mDirectorySettingProvider,
      Provider<ImageSetting> mImageSettingProvider,
      Provider<ImageViewSetting> mImageViewSettingProvider,
      Provider<ImageViewEditSetting> mImageViewEditSettingProvider,
      Provider<ScaleSetting> mScaleSettingProvider,
      Provider<CommentSetting> mCommentSettingProvider,
      Provider<EditMenuViewSetting> mEditMenuViewSettingProvider,
      Provider<SizeMemoImage> mSizeMemoImageProvider,
      Provider<SizeWithMemo> mSizeWithMemoProvider) {
    this.mGlobalSettingProvider = mGlobalSettingProvider;
    this.mDirectorySettingProvider = mDirectorySettingProvider;
    this.mImageSettingProvider = mImageSettingProvider;
    this.mImageViewSettingProvider = mImageViewSettingProvider;
    this.mImageViewEditSettingProvider = mImageViewEditSettingProvider;
    this.mScaleSettingProvider = mScaleSettingProvider;
    this.mCommentSettingProvider = mCommentSettingProvider;
    this.mEditMenuViewSettingProvider = mEditMenuViewSettingProvider;
    this.mSizeMemoImageProvider = mSizeMemoImageProvider;
    this.mSizeWithMemoProvider = mSizeWithMemoProvider;
  }

  public static MembersInjector<MemoActivity> create(Provider<GlobalSetting> mGlobalSettingProvider,
      Provider<DirectorySetting> mDirectorySettingProvider,
      Provider<ImageSetting> mImageSettingProvider,
      Provider<ImageViewSetting> mImageViewSettingProvider,
      Provider<ImageViewEditSetting> mImageViewEditSettingProvider,
      Provider<ScaleSetting> mScaleSettingProvider,
      Provider<CommentSetting> mCommentSettingProvider,
      Provider<EditMenuViewSetting> mEditMenuViewSettingProvider,
      Provider<SizeMemoImage> mSizeMemoImageProvider,
      Provider<SizeWithMemo> mSizeWithMemoProvider) {
    return new MemoActivity_MembersInjector(mGlobalSettingProvider, mDirectorySettingProvider, mImageSettingProvider, mImageViewSettingProvider, mImageViewEditSettingProvider, mScaleSettingProvider, mCommentSettingProvider, mEditMenuViewSettingProvider, mSizeMemoImageProvider, mSizeWithMemoProvider);
  }

  @Override
  public void injectMembers(MemoActivity instance) {
    injectMGlobalSetting(instance, mGlobalSettingProvider.get());
    injectMDirectorySetting(instance, mDirectorySettingProvider.get());
    injectMImageSetting(instance, mImageSettingProvider.get());
    injectMImageViewSetting(instance, mImageViewSettingProvider.get());
    injectMImageViewEditSetting(instance, mImageViewEditSettingProvider.get());
    injectMScaleSetting(instance, mScaleSettingProvider.get());
    injectMCommentSetting(instance, mCommentSettingProvider.get());
    injectMEditMenuViewSetting(instance, mEditMenuViewSettingProvider.get());
    injectMSizeMemoImage(instance, mSizeMemoImageProvider.get());
    injectMSizeWithMemo(instance, mSizeWithMemoProvider.get());
  }

  public static void injectMGlobalSetting(MemoActivity instance, GlobalSetting mGlobalSetting) {
    instance.mGlobalSetting = mGlobalSetting;
  }

  public static void injectMDirectorySetting(MemoActivity instance, DirectorySetting mDirectorySetting) {
    instance.mDirectorySetting = mDirectorySetting;
  }

  public static void injectMImageSetting(MemoActivity instance, ImageSetting mImageSetting) {
    instance.mImageSetting = mImageSetting;
  }

  public static void injectMImageViewSetting(MemoActivity instance, ImageViewSetting mImageViewSetting) {
    instance.mImageViewSetting = mImageViewSetting;
  }

  public static void injectMImageViewEditSetting(MemoActivity instance, ImageViewEditSetting mImageViewEditSetting) {
    instance.mImageViewEditSetting = mImageViewEditSetting;
  }

  public static void injectMScaleSetting(MemoActivity instance, ScaleSetting mScaleSetting) {
    instance.mScaleSetting = mScaleSetting;
  }

  public static void injectMCommentSetting(MemoActivity instance, CommentSetting mCommentSetting) {
    instance.mCommentSetting = mCommentSetting;
  }

  public static void injectMEditMenuViewSetting(MemoActivity instance, EditMenuViewSetting mEditMenuViewSetting) {
    instance.mEditMenuViewSetting = mEditMenuViewSetting;
  }

  public static void injectMSizeMemoImage(MemoActivity instance, SizeMemoImage mSizeMemoImage) {
    instance.mSizeMemoImage = mSizeMemoImage;
  }

  public static void injectMSizeWithMemo(MemoActivity instance, SizeWithMemo mSizeWithMemo) {
    instance.mSizeWithMemo = mSizeWithMemo;
  }
}

package com.lv.imanara.module.sizewithmemo.edit;

import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoImage;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class SizeWithMemoSurfaceView_MembersInjector implements MembersInjector<SizeWithMemoSurfaceView> {
  private final Provider<SizeMemoImage> mSizeMemoImageProvider;

  public SizeWithMemoSurfaceView_MembersInjector(Provider<SizeMemoImage> mSizeMemoImageProvider) {
    this.mSizeMemoImageProvider = mSizeMemoImageProvider;
  }

  public static MembersInjector<SizeWithMemoSurfaceView> create(Provider<SizeMemoImage> mSizeMemoImageProvider) {
    return new SizeWithMemoSurfaceView_MembersInjector(mSizeMemoImageProvider);
  }

  @Override
  public void injectMembers(SizeWithMemoSurfaceView instance) {
    injectMSizeMemoImage(instance, mSizeMemoImageProvider.get());
  }

  public static void injectMSizeMemoImage(SizeWithMemoSurfaceView instance, SizeMemoImage mSizeMemoImage) {
    instance.mSizeMemoImage = mSizeMemoImage;
  }
}

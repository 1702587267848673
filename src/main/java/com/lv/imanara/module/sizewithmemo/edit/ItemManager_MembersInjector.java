package com.lv.imanara.module.sizewithmemo.edit;

import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoImage;
import com.lv.imanara.module.sizewithmemo.repositories.SizeWithMemo;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class ItemManager_MembersInjector implements MembersInjector<ItemManager> {
  private final Provider<SizeMemoImage> mSizeMemoImageProvider;

  private final Provider<SizeWithMemo> mSizeWithMemoProvider;

  public ItemManager_MembersInjector(Provider<SizeMemoImage> mSizeMemoImageProvider,
      Provider<SizeWithMemo> mSizeWithMemoProvider) {
    this.mSizeMemoImageProvider = mSizeMemoImageProvider;
    this.mSizeWithMemoProvider = mSizeWithMemoProvider;
  }

  public static MembersInjector<ItemManager> create(Provider<SizeMemoImage> mSizeMemoImageProvider,
      Provider<SizeWithMemo> mSizeWithMemoProvider) {
    return new ItemManager_MembersInjector(mSizeMemoImageProvider, mSizeWithMemoProvider);
  }

  @Override
  public void injectMembers(ItemManager instance) {
    injectMSizeMemoImage(instance, mSizeMemoImageProvider.get());
    injectMSizeWithMemo(instance, mSizeWithMemoProvider.get());
  }

  public static void injectMSizeMemoImage(ItemManager instance, SizeMemoImage mSizeMemoImage) {
    instance.mSizeMemoImage = mSizeMemoImage;
  }

  public static void injectMSizeWithMemo(ItemManager instance, SizeWithMemo mSizeWithMemo) {
    instance.mSizeWithMemo = mSizeWithMemo;
  }
}

package com.lv.imanara.module.sizewithmemo.edit;

import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoImage;

@SuppressWarnings("all")
public final class SizeWithMemoSurfaceView_MembersInjector {
  /**
   * Static setter that puts the injected SizeMemoImage into a SizeWithMemoSurfaceView's
   * package-visible field.
   */
  public static void injectMSizeMemoImage(SizeWithMemoSurfaceView instance, SizeMemoImage mSizeMemoImage) {
    instance.mSizeMemoImage = mSizeMemoImage;
  }
}

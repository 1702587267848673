/*
 * Static setters that put an injected SizeMemoImage and SizeWithMemo into an ItemManager by
 * writing its package-visible fields directly.
 */
package com.lv.imanara.module.sizewithmemo.edit;

import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoImage;
import com.lv.imanara.module.sizewithmemo.repositories.SizeWithMemo;

@SuppressWarnings("all")
public final class ItemManager_MembersInjector {
  public static void injectMSizeMemoImage(ItemManager instance, SizeMemoImage mSizeMemoImage) {
    instance.mSizeMemoImage = mSizeMemoImage;
  }

  public static void injectMSizeWithMemo(ItemManager instance, SizeWithMemo mSizeWithMemo) {
    instance.mSizeWithMemo = mSizeWithMemo;
  }
}

/*
 * Static setters that write each of MemoActivity's ten injected settings and repositories straight
 * into its package-visible fields, one method per field. None of them checks its argument, so a
 * null is stored as given. MemoActivity calls its component's inject at the start of
 * onCreateCalled, before it reads any of these fields.
 */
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

@SuppressWarnings("all")
public final class MemoActivity_MembersInjector {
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

  /**
   * Supplies every button label and the delete confirmation text that MemoActivity shows.
   */
  public static void injectMEditMenuViewSetting(MemoActivity instance, EditMenuViewSetting mEditMenuViewSetting) {
    instance.mEditMenuViewSetting = mEditMenuViewSetting;
  }

  /**
   * Supplies the image repository that onCreateCalled reads the pager's list from and
   * deleteCurrentImage removes entries through.
   */
  public static void injectMSizeMemoImage(MemoActivity instance, SizeMemoImage mSizeMemoImage) {
    instance.mSizeMemoImage = mSizeMemoImage;
  }

  /**
   * Supplies the repository whose deleteItemList removes an image's memo items before the image
   * itself is deleted.
   */
  public static void injectMSizeWithMemo(MemoActivity instance, SizeWithMemo mSizeWithMemo) {
    instance.mSizeWithMemo = mSizeWithMemo;
  }
}

/*
 * Static setters that write each of MemoHistoryActivity's six injected settings and repositories
 * straight into its package-visible fields, one per field, with no null check.
 */
package com.lv.imanara.module.sizewithmemo;

import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoImage;
import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoStore;
import com.lv.imanara.module.sizewithmemo.settings.GlobalSetting;
import com.lv.imanara.module.sizewithmemo.settings.GridSetting;
import com.lv.imanara.module.sizewithmemo.settings.MemoHistorySetting;
import com.lv.imanara.module.sizewithmemo.settings.SampleImageSetting;

@SuppressWarnings("all")
public final class MemoHistoryActivity_MembersInjector {
  public static void injectMGlobalSetting(MemoHistoryActivity instance, GlobalSetting mGlobalSetting) {
    instance.mGlobalSetting = mGlobalSetting;
  }

  /**
   * Supplies the column count applied to the history grid.
   */
  public static void injectMGridSetting(MemoHistoryActivity instance, GridSetting mGridSetting) {
    instance.mGridSetting = mGridSetting;
  }

  public static void injectMMemoHistorySetting(MemoHistoryActivity instance, MemoHistorySetting mMemoHistorySetting) {
    instance.mMemoHistorySetting = mMemoHistorySetting;
  }

  /**
   * Supplies the raw resource ids that are copied out as sample images.
   */
  public static void injectMSampleImageSetting(MemoHistoryActivity instance, SampleImageSetting mSampleImageSetting) {
    instance.mSampleImageSetting = mSampleImageSetting;
  }

  /**
   * Supplies the repository the grid is rebuilt from and new images are added to.
   */
  public static void injectMSizeMemoImage(MemoHistoryActivity instance, SizeMemoImage mSizeMemoImage) {
    instance.mSizeMemoImage = mSizeMemoImage;
  }

  public static void injectMSizeMemoStore(MemoHistoryActivity instance, SizeMemoStore mSizeMemoStore) {
    instance.mSizeMemoStore = mSizeMemoStore;
  }
}

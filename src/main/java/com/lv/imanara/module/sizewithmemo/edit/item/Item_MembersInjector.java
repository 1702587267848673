/*
 * Static setters that put the injected ScaleSetting and CommentSetting into an Item by writing its
 * package-visible fields directly; Item.draw reads both.
 */
package com.lv.imanara.module.sizewithmemo.edit.item;

import com.lv.imanara.module.sizewithmemo.settings.CommentSetting;
import com.lv.imanara.module.sizewithmemo.settings.ScaleSetting;

@SuppressWarnings("all")
public final class Item_MembersInjector {
  public static void injectMScaleSetting(Item instance, ScaleSetting mScaleSetting) {
    instance.mScaleSetting = mScaleSetting;
  }

  public static void injectMCommentSetting(Item instance, CommentSetting mCommentSetting) {
    instance.mCommentSetting = mCommentSetting;
  }
}

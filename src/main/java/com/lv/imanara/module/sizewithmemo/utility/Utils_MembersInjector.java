/*
 * Sets Utils' DirectorySetting field directly, which needs that field to be package-private.
 */
package com.lv.imanara.module.sizewithmemo.utility;

import com.lv.imanara.module.sizewithmemo.settings.DirectorySetting;

@SuppressWarnings("all")
public final class Utils_MembersInjector {
  public static void injectMDirectorySetting(Utils instance, DirectorySetting mDirectorySetting) {
    instance.mDirectorySetting = mDirectorySetting;
  }
}

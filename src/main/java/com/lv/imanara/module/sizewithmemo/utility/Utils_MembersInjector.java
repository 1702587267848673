package com.lv.imanara.module.sizewithmemo.utility;

import com.lv.imanara.module.sizewithmemo.settings.DirectorySetting;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class Utils_MembersInjector implements MembersInjector<Utils> {
  private final Provider<DirectorySetting> mDirectorySettingProvider;

  public Utils_MembersInjector(Provider<DirectorySetting> mDirectorySettingProvider) {
    this.mDirectorySettingProvider = mDirectorySettingProvider;
  }

  public static MembersInjector<Utils> create(Provider<DirectorySetting> mDirectorySettingProvider) {
    return new Utils_MembersInjector(mDirectorySettingProvider);
  }

  @Override
  public void injectMembers(Utils instance) {
    injectMDirectorySetting(instance, mDirectorySettingProvider.get());
  }

  public static void injectMDirectorySetting(Utils instance, DirectorySetting mDirectorySetting) {
    instance.mDirectorySetting = mDirectorySetting;
  }
}

package com.lv.imanara.module.sizewithmemo.dagger;

import android.content.Context;

import com.lv.imanara.module.sizewithmemo.repositories.SizeWithMemo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class RepositoriesModule_ProvideSizeWithMemoFactory implements Factory<SizeWithMemo> {
  private final RepositoriesModule module;

  private final Provider<Context> contextProvider;

  public RepositoriesModule_ProvideSizeWithMemoFactory(RepositoriesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SizeWithMemo get() {
    return provideSizeWithMemo(module, contextProvider.get());
  }

  public static RepositoriesModule_ProvideSizeWithMemoFactory create(RepositoriesModule module,
      Provider<Context> contextProvider) {
    return new RepositoriesModule_ProvideSizeWithMemoFactory(module, contextProvider);
  }

  public static SizeWithMemo provideSizeWithMemo(RepositoriesModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideSizeWithMemo(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

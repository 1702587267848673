package com.lv.imanara.module.sizewithmemo.dagger;

import android.content.Context;

import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoImage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class RepositoriesModule_ProvideSizeMemoImageFactory implements Factory<SizeMemoImage> {
  private final RepositoriesModule module;

  private final Provider<Context> contextProvider;

  public RepositoriesModule_ProvideSizeMemoImageFactory(RepositoriesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SizeMemoImage get() {
    return provideSizeMemoImage(module, contextProvider.get());
  }

  public static RepositoriesModule_ProvideSizeMemoImageFactory create(RepositoriesModule module,
      Provider<Context> contextProvider) {
    return new RepositoriesModule_ProvideSizeMemoImageFactory(module, contextProvider);
  }

  public static SizeMemoImage provideSizeMemoImage(RepositoriesModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideSizeMemoImage(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

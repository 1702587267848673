package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class RepositoriesModule_ProvideSizeMemoStoreFactory implements Factory<SizeMemoStore> {
  private final RepositoriesModule module;

  public RepositoriesModule_ProvideSizeMemoStoreFactory(RepositoriesModule module) {
    this.module = module;
  }

  @Override
  public SizeMemoStore get() {
    return provideSizeMemoStore(module);
  }

  public static RepositoriesModule_ProvideSizeMemoStoreFactory create(RepositoriesModule module) {
    return new RepositoriesModule_ProvideSizeMemoStoreFactory(module);
  }

  public static SizeMemoStore provideSizeMemoStore(RepositoriesModule instance) {
    return Preconditions.checkNotNull(instance.provideSizeMemoStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

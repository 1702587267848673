/*
 * Returns the store from RepositoriesModule.provideSizeMemoStore, throwing a NullPointerException
 * with Dagger's message when the module returned null.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoStore;

import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class RepositoriesModule_ProvideSizeMemoStoreFactory {
  public static SizeMemoStore provideSizeMemoStore(RepositoriesModule instance) {
    return Preconditions.checkNotNull(instance.provideSizeMemoStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Passes the context to RepositoriesModule.provideSizeWithMemo and returns the repository,
 * throwing a NullPointerException if the module returned null.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import android.content.Context;

import com.lv.imanara.module.sizewithmemo.repositories.SizeWithMemo;

import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class RepositoriesModule_ProvideSizeWithMemoFactory {
  public static SizeWithMemo provideSizeWithMemo(RepositoriesModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideSizeWithMemo(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Passes the context to RepositoriesModule.provideSizeMemoImage and returns the repository,
 * throwing a NullPointerException if the module returned null.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import android.content.Context;

import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoImage;

import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class RepositoriesModule_ProvideSizeMemoImageFactory {
  public static SizeMemoImage provideSizeMemoImage(RepositoriesModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideSizeMemoImage(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

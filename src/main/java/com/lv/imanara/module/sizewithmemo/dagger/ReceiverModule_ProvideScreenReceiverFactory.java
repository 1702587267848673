/*
 * Returns the screen-action subject from ReceiverModule.provideScreenReceiver, throwing a
 * NullPointerException if the module returned null.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import dagger.internal.Preconditions;

import rx.subjects.PublishSubject;

@SuppressWarnings("all")
public final class ReceiverModule_ProvideScreenReceiverFactory {
  public static PublishSubject<String> provideScreenReceiver(ReceiverModule instance) {
    return Preconditions.checkNotNull(instance.provideScreenReceiver(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

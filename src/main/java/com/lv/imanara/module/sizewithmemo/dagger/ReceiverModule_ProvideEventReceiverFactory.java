/*
 * Calls ReceiverModule.provideEventReceiver and returns its subject, throwing a
 * NullPointerException with Dagger's message if the module returned null.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.receiver.Event;

import dagger.internal.Preconditions;

import rx.subjects.PublishSubject;

@SuppressWarnings("all")
public final class ReceiverModule_ProvideEventReceiverFactory {
  public static PublishSubject<Event.MemoView> provideEventReceiver(ReceiverModule instance) {
    return Preconditions.checkNotNull(instance.provideEventReceiver(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.receiver.Event;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rx.subjects.PublishSubject;

@SuppressWarnings("all")
public final class ReceiverModule_ProvideEventReceiverFactory implements Factory<PublishSubject<Event.MemoView>> {
  private final ReceiverModule module;

  public ReceiverModule_ProvideEventReceiverFactory(ReceiverModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<Event.MemoView> get() {
    return provideEventReceiver(module);
  }

  public static ReceiverModule_ProvideEventReceiverFactory create(ReceiverModule module) {
    return new ReceiverModule_ProvideEventReceiverFactory(module);
  }

  public static PublishSubject<Event.MemoView> provideEventReceiver(ReceiverModule instance) {
    return Preconditions.checkNotNull(instance.provideEventReceiver(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

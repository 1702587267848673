package com.lv.imanara.module.sizewithmemo.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rx.subjects.PublishSubject;

@SuppressWarnings("all")
public final class ReceiverModule_ProvideScreenReceiverFactory implements Factory<PublishSubject<String>> {
  private final ReceiverModule module;

  public ReceiverModule_ProvideScreenReceiverFactory(ReceiverModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<String> get() {
    return provideScreenReceiver(module);
  }

  public static ReceiverModule_ProvideScreenReceiverFactory create(ReceiverModule module) {
    return new ReceiverModule_ProvideScreenReceiverFactory(module);
  }

  public static PublishSubject<String> provideScreenReceiver(ReceiverModule instance) {
    return Preconditions.checkNotNull(instance.provideScreenReceiver(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

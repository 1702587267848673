package com.lv.imanara.module.sizewithmemo.receiver;

import dagger.MembersInjector;

import javax.inject.Provider;

import rx.subjects.PublishSubject;

@SuppressWarnings("all")
public final class ScreenReceiver_MembersInjector implements MembersInjector<ScreenReceiver> {
  private final Provider<PublishSubject<String>> mListenerProvider;

  public ScreenReceiver_MembersInjector(Provider<PublishSubject<String>> mListenerProvider) {
    this.mListenerProvider = mListenerProvider;
  }

  public static MembersInjector<ScreenReceiver> create(Provider<PublishSubject<String>> mListenerProvider) {
    return new ScreenReceiver_MembersInjector(mListenerProvider);
  }

  @Override
  public void injectMembers(ScreenReceiver instance) {
    injectMListener(instance, mListenerProvider.get());
  }

  public static void injectMListener(ScreenReceiver instance, PublishSubject<String> mListener) {
    instance.mListener = mListener;
  }
}

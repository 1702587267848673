package com.lv.imanara.module.sizewithmemo.receiver;

import dagger.MembersInjector;

import javax.inject.Provider;

import rx.subjects.PublishSubject;

@SuppressWarnings("all")
public final class EventReceiver_MembersInjector implements MembersInjector<EventReceiver> {
  private final Provider<PublishSubject<Event.MemoView>> mListenerProvider;

  public EventReceiver_MembersInjector(Provider<PublishSubject<Event.MemoView>> mListenerProvider) {
    this.mListenerProvider = mListenerProvider;
  }

  public static MembersInjector<EventReceiver> create(Provider<PublishSubject<Event.MemoView>> mListenerProvider) {
    return new EventReceiver_MembersInjector(mListenerProvider);
  }

  @Override
  public void injectMembers(EventReceiver instance) {
    injectMListener(instance, mListenerProvider.get());
  }

  public static void injectMListener(EventReceiver instance, PublishSubject<Event.MemoView> mListener) {
    instance.mListener = mListener;
  }
}

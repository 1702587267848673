/*
 * Static setter that puts the injected PublishSubject into an EventReceiver's package-visible
 * field.
 */
package com.lv.imanara.module.sizewithmemo.receiver;

import rx.subjects.PublishSubject;

@SuppressWarnings("all")
public final class EventReceiver_MembersInjector {
  public static void injectMListener(EventReceiver instance, PublishSubject<Event.MemoView> mListener) {
    instance.mListener = mListener;
  }
}

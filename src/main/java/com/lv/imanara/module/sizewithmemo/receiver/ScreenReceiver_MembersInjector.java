/*
 * Static setter that puts the injected PublishSubject into a ScreenReceiver's package-visible
 * field.
 */
package com.lv.imanara.module.sizewithmemo.receiver;

import rx.subjects.PublishSubject;

@SuppressWarnings("all")
public final class ScreenReceiver_MembersInjector {
  public static void injectMListener(ScreenReceiver instance, PublishSubject<String> mListener) {
    instance.mListener = mListener;
  }
}

/*
 * Provides the PublishSubjects the event and screen receivers publish through; both methods are
 * unscoped, so each injection gets a fresh subject that only delivers items emitted after
 * subscription.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.receiver.Event;

import dagger.Module;
import dagger.Provides;

import rx.subjects.PublishSubject;

/**
 * レシーバーが受け取った通知を購読者へ流すリスナー
 */
@Module
public class ReceiverModule {

    @Provides
    public PublishSubject<Event.MemoView> provideEventReceiver()
    {
        return PublishSubject.create();
    }

    /**
     * 画面のオン・オフ（Intent のアクション名）を流す
     */
    @Provides
    public PublishSubject<String> provideScreenReceiver()
    {
        return PublishSubject.create();
    }
}

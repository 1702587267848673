/*
 * Carries Event.MemoView values between parts of the app as broadcasts and republishes each one
 * received on a PublishSubject. Senders call the static sendBroadcast. A listener creates an
 * EventReceiver, subscribes to getEvents, and wraps the time it wants events between register and
 * unregister. The event travels as its enum name in an extra and is turned back into the enum on
 * receipt.
 */
package com.lv.imanara.module.sizewithmemo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.lv.imanara.module.sizewithmemo.dagger.DaggerSizeWithMemoComponent;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * アプリ内のイベント（Event）をブロードキャストで受け取り、購読者へ流す
 */
public class EventReceiver extends BroadcastReceiver {
    private static final String ACTION_EVENT = "com.lv.imanara.module.sizewithmemo.receiver.EVENT";
    private static final String EXTRA_EVENT = "EXTRA_EVENT";

    @Inject
    PublishSubject<Event.MemoView> mListener;

    private final Context mContext;

    public EventReceiver(Context context) {
        mContext = context;
        DaggerSizeWithMemoComponent.builder().context(context).build().inject(this);
    }

    /**
     * イベントをこのアプリ内へ送る
     */
    public static void sendBroadcast(Context context, Event.MemoView event)
    {
        Intent intent = new Intent(ACTION_EVENT);
        // Setting the package limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_EVENT, event.name());
        context.sendBroadcast(intent);
    }

    /**
     * 受け取ったイベント（メインスレッドで流れる）
     */
    public Observable<Event.MemoView> getEvents()
    {
        return mListener.asObservable();
    }

    public void register()
    {
        IntentFilter filter = new IntentFilter(ACTION_EVENT);
        // From API 33 the flagged overload marks the receiver as not exported, so only this app's
        // broadcasts reach it; older versions lack that overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(this, filter);
        }
    }

    public void unregister()
    {
        mContext.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        mListener.onNext(Event.MemoView.valueOf(intent.getStringExtra(EXTRA_EVENT)));
    }
}

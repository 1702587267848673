/*
 * Listens for the screen turning off while registered and republishes the broadcast's action
 * string on a PublishSubject that callers read through getEvents. Callers must pair register with
 * unregister on the same instance.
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
 * 画面の消灯（Intent.ACTION_SCREEN_OFF）を受け取り、購読者へアクション名を流す
 */
public class ScreenReceiver extends BroadcastReceiver {

    @Inject
    PublishSubject<String> mListener;

    private final Context mContext;

    public ScreenReceiver(Context context) {
        mContext = context;
        DaggerSizeWithMemoComponent.builder().context(context).build().inject(this);
    }

    public Observable<String> getEvents()
    {
        return mListener.asObservable();
    }

    public void register()
    {
        // ACTION_SCREEN_OFF is delivered only to receivers registered at runtime through a
        // context, as done here.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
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
        // As with any PublishSubject, subscribers get only the events sent after they subscribe.
        mListener.onNext(intent.getAction());
    }
}

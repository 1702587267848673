/*
 * Delivers a DateTime to a TrueTimeListener on the main thread, taken from TrueTimeRx once it has
 * synced. fetchTrueTime reuses an existing sync or starts one on an IO thread. Both the result and
 * the error go to checkInit, which chooses between onSuccess and the fallback.
 */
package jp.co.lorvilia.coupon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.instacart.library.truetime.TrueTimeRx;
import com.lv.imanara.core.base.util.LogUtil;

import io.reactivex.schedulers.Schedulers;

import jp.co.lorvilia.common.LorviLiaUtil;

import org.joda.time.DateTime;

/**
 * Gets the current time from an NTP server and falls back to LorviLiaUtil.substituteMaBaasNtp when
 * that fails.
 */
public class TrueTimeManager {

    private static final int RETRY_COUNT = 3;
    /**
     * Connection timeout in milliseconds, which is 10 seconds.
     */
    private static final int TIME_OUT = 10 * 1000;

    private static TrueTimeManager sInstance = null;

    public static TrueTimeManager getInstance() {
        if(sInstance == null) sInstance = new TrueTimeManager();
        return sInstance;
    }

    @SuppressLint("CheckResult")
    public void fetchTrueTime(final Context context, final TrueTimeListener listener){
        // Once initialized, TrueTimeRx.now() answers from the earlier sync instead of syncing
        // again.
        if(TrueTimeRx.isInitialized()) {
            checkInit(context, listener, new DateTime(TrueTimeRx.now()));
        }else{
            TrueTimeRx.build()
                    .withConnectionTimeout(TIME_OUT)
                    .withRetryCount(RETRY_COUNT)
                    .withLoggingEnabled(false)
                    .initializeRx("time.google.com")
                    .subscribeOn(Schedulers.io())
                    .subscribe(date -> checkInit(context, listener, new DateTime(date)),
                            e -> {
                                LogUtil.d("TrueTimeManager", e.getMessage());
                                // A failed sync passes null so that checkInit takes the fallback
                                // path.
                                checkInit(context, listener, null);
                            });
        }
    }

    private void checkInit(Context context, TrueTimeListener listener, DateTime date){
        if(listener == null) return;
        // Posts to the main looper so onSuccess runs on the UI thread, whichever thread the sync
        // finished on.
        new Handler(Looper.getMainLooper()).post(() -> {
            if(TrueTimeRx.isInitialized() && date != null){
                listener.onSuccess(date);
            }else{
                // The fallback runs on a new thread, since this block runs on the main thread, and
                // the listener is handed on to substituteMaBaasNtp.
                new Thread(() -> LorviLiaUtil.substituteMaBaasNtp(context, listener)).start();
            }
        });
    }

    public interface TrueTimeListener {
        void onSuccess(DateTime date);
        void onFailure();
    }

}

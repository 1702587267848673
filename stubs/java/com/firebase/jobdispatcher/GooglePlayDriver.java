/*
 * Stand-in for com.firebase.jobdispatcher.GooglePlayDriver (Firebase JobDispatcher, not served;
 * the real one hands jobs to Google Play services): runs each scheduled job at once in this
 * process. It creates the job's JobService with the application context and calls its
 * onStartJob on the main thread.
 */
package com.firebase.jobdispatcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class GooglePlayDriver implements Driver {
    private static final long RETRY_DELAY_MILLIS = 30 * 1000L;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public GooglePlayDriver(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public int schedule(Job job) {
        final JobService service;
        try {
            service = job.getServiceClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return FirebaseJobDispatcher.SCHEDULE_RESULT_BAD_SERVICE;
        }
        mMainHandler.post(() -> service.start(mContext, job, this));
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }

    /**
     * jobFinished(job, true) のときの再実行（30 秒後）
     */
    void reschedule(Job job) {
        mMainHandler.postDelayed(() -> schedule(job), RETRY_DELAY_MILLIS);
    }
}

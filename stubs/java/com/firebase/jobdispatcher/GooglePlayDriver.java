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

public final class GooglePlayDriver {
    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public GooglePlayDriver(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * @throws IllegalStateException when the job's service cannot be created
     */
    void schedule(Job job) {
        final JobService service;
        try {
            service = job.getServiceClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to schedule job", e);
        }
        mMainHandler.post(() -> service.start(mContext, job));
    }
}

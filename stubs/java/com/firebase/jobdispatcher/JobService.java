/*
 * Stand-in for com.firebase.jobdispatcher.JobService (Firebase JobDispatcher, not served): base of
 * a job's service. GooglePlayDriver starts it with onStartJob on the main thread; returning false
 * ends the job there, returning true keeps it running until the service calls jobFinished.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    /**
     * @return true if work goes on after this returns (the service then calls jobFinished)
     */
    public abstract boolean onStartJob(JobParameters job);

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        onDestroy();
    }

    void start(Context context, Job job) {
        attachBaseContext(context);
        onCreate();
        if (!onStartJob(job)) {
            onDestroy();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

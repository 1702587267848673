/*
 * Stand-in for com.firebase.jobdispatcher.Driver (Firebase JobDispatcher, not served): the
 * backend that runs scheduled jobs.
 */
package com.firebase.jobdispatcher;

public interface Driver {

    /**
     * @return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS, or another SCHEDULE_RESULT_ value
     */
    int schedule(Job job);
}

/*
 * Stand-in for com.firebase.jobdispatcher.FirebaseJobDispatcher (Firebase JobDispatcher, not
 * served): builds jobs and hands them to its driver.
 */
package com.firebase.jobdispatcher;

public final class FirebaseJobDispatcher {
    private final GooglePlayDriver mDriver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        mDriver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /**
     * @throws IllegalStateException when the driver could not schedule the job
     */
    public void mustSchedule(Job job) {
        mDriver.schedule(job);
    }
}

/*
 * Stand-in for com.firebase.jobdispatcher.Job (Firebase JobDispatcher, not served): a job names
 * the JobService that runs it and a tag; built with Job.Builder from
 * FirebaseJobDispatcher.newJobBuilder().
 */
package com.firebase.jobdispatcher;

public final class Job implements JobParameters {
    private final Class<? extends JobService> mService;
    private final String mTag;

    private Job(Builder builder) {
        mService = builder.mService;
        mTag = builder.mTag;
    }

    Class<? extends JobService> getServiceClass() {
        return mService;
    }

    @Override
    public String getTag() {
        return mTag;
    }

    public static final class Builder {
        private Class<? extends JobService> mService;
        private String mTag;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> serviceClass) {
            mService = serviceClass;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Job build() {
            return new Job(this);
        }
    }
}

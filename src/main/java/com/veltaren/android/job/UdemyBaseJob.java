package com.veltaren.android.job;

import com.path.android.jobqueue.BaseJob;

import retrofit.RetrofitError;

/**
 * Base of the app's jobs; JobExecuter queues them with the ordinal of getPriority().
 */
public abstract class UdemyBaseJob extends BaseJob {

    protected UdemyBaseJob(boolean requiresNetwork) {
        super(requiresNetwork);
    }

    protected UdemyBaseJob(boolean requiresNetwork, String group) {
        super(requiresNetwork, group);
    }

    protected UdemyBaseJob(boolean requiresNetwork, boolean persistent, String group) {
        super(requiresNetwork, persistent, group);
    }

    public abstract Priority getPriority();

    /**
     * True for the server's not-authenticated answer (HTTP 401): a request without a valid token,
     * which a retry cannot fix.
     */
    protected boolean isNotAuthException(Throwable throwable) {
        if (throwable instanceof RetrofitError) {
            RetrofitError error = (RetrofitError) throwable;
            return error.getResponse() != null && error.getResponse().getStatus() == 401;
        }
        return false;
    }

    /**
     * Runs the database block on the job's thread and returns when it is done.
     */
    protected void runSyncDbBlock(Runnable block) {
        block.run();
    }
}

/*
 * Builds one path jobqueue JobManager for the app, and every job added through this class goes to
 * it. The configuration keeps between three and five consumer threads. It routes each job through
 * the application's object graph so that its @Inject fields are filled, and it sends the library's
 * log output to L. Both addJob overloads first move off the main thread and then pass the job's
 * priority ordinal, and optionally a delay, to the manager.
 */
package com.veltaren.android.job;

import com.path.android.jobqueue.BaseJob;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.di.DependencyInjector;
import com.path.android.jobqueue.log.CustomLogger;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.helper.L;
import com.veltaren.android.helper.ThreadHelper;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Wraps the third party job manager; jobs are added through the addJob methods of this class.
 */
@Singleton
public class JobExecuter {

    private final JobManager jobManager;

    @Inject
    public JobExecuter() {
        // Consumers that stay idle for 60 seconds are let go. loadFactor 2 sets how many queued
        // jobs each consumer should carry before another one is started, within the min and max
        // consumer counts.
        Configuration config = new Configuration.Builder(UdemyApplication.getInstance())
                .consumerKeepAlive(60)
                .id("udemy-jobs")
                .injector(new DependencyInjector() {
                    @Override
                    public void inject(BaseJob job) {
                        // This is how the @Inject fields declared on the job classes get set; the
                        // jobs use them in onAdded and onRun.
                        UdemyApplication.getObjectGraph().inject(job);
                    }
                })
                .loadFactor(2)
                .maxConsumerCount(5)
                .minConsumerCount(3)
                .customLogger(new CustomLogger() {
                    @Override
                    public boolean isDebugEnabled() {
                        // Reporting debug as disabled lets the library skip its debug messages.
                        return false;
                    }

                    @Override
                    public void d(String text, Object... args) {
                        L.d(text, args);
                    }

                    @Override
                    public void e(Throwable t, String text, Object... args) {
                        L.e(t, text, args);
                    }

                    @Override
                    public void e(String text, Object... args) {
                        L.e(text, args);
                    }
                })
                .build();
        jobManager = new JobManager(UdemyApplication.getInstance(), config);
    }

    public void addJob(final UdemyBaseJob job) {
        // When called on the main thread, the method re-posts itself to a background thread and
        // returns at once, so the manager's add never runs on the main thread.
        if (ThreadHelper.isMainThread()) {
            ThreadHelper.executeOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    addJob(job);
                }
            });
        } else {
            // The int priority is the ordinal of the job's Priority enum, so reordering that
            // enum's constants changes the priority of every job.
            jobManager.addJob(job.getPriority().ordinal(), job);
        }
    }

    public void addJob(final UdemyBaseJob job, final long delayInMs) {
        if (ThreadHelper.isMainThread()) {
            ThreadHelper.executeOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    addJob(job, delayInMs);
                }
            });
        } else {
            // Same as above, with the delay in milliseconds passed through unchanged.
            jobManager.addJob(job.getPriority().ordinal(), delayInMs, job);
        }
    }
}

/*
 * Shared test helper that starts the local CourseServer at most once per JVM and points the
 * api.url system property at it. Each instance registers on the default EventBus and queues every
 * event posted, so a test can block until a matching one arrives. An instance must exist before
 * run or await is used and must be closed afterwards to unregister it. run hands a job to
 * JobExecuter and then waits in await, while waitFor polls any condition. Both give up with an
 * AssertionError after 20 seconds.
 */
package com.veltaren.android.job;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.LoginNetworkService;
import com.veltaren.android.dao.DiscoverStructureModel;
import com.veltaren.android.event.DiscoverStructureUpdatedEvent;
import com.veltaren.android.event.DiscoveryCoursesUpdatedEvent;

import de.greenrobot.event.EventBus;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import localserver.CourseServer;

/** One local server per JVM (the app's API client keeps its first URL); jobs go through JobExecuter. */
public class JobTestSupport {
    public static final String EMAIL = "learner@example.com";
    public static final String PASSWORD = "secret123";
    /**
     * Created lazily under the class lock taken by the synchronized server().
     */
    private static CourseServer server;
    /**
     * Per instance, so events collected by one support object are not seen by another.
     */
    private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();

    public static synchronized CourseServer server() {
        if (server == null) {
            server = CourseServer.start(0);
            // Set only on the first start, so every later caller sees the same base URL.
            System.setProperty("api.url", server.getBaseUrl());
        }
        return server;
    }

    public JobTestSupport() {
        server();
        EventBus.getDefault().register(this);
    }

    public void close() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Takes Object, so every event posted on the default bus is queued, matching or not. await
     * consumes and drops the ones it skips, so a later await cannot see them.
     */
    public void onEvent(Object event) {
        events.add(event);
    }

    public void login() throws Throwable {
        UdemyApplication.get(LoginNetworkService.class).login(EMAIL, PASSWORD);
    }

    /** Runs the discover structure job, then the courses job of the given tab; returns their ids. */
    public Long[] discoverCourseIds(int tab) throws InterruptedException {
        // Any structure update event is accepted.
        run(new GetDiscoverStructureJob(), DiscoverStructureUpdatedEvent.class, e -> true);
        final String path = UdemyApplication.get(DiscoverStructureModel.class).getDiscoverStructure()
                .getData().get(tab).getBase_path().substring(10);
        // The courses event is matched on its path, so an event for another tab is skipped.
        return run(new GetDiscoverCoursesJob(path, 1, 15), DiscoveryCoursesUpdatedEvent.class,
                e -> path.equals(e.getPath())).getCourseIds();
    }

    public static <T> T inject(T job) {
        return UdemyApplication.getObjectGraph().inject(job);
    }

    /** Queues the job through JobExecuter and returns the first matching event it posts. */
    public <T> T run(UdemyBaseJob job, Class<T> type, Predicate<T> match) throws InterruptedException {
        UdemyApplication.get(JobExecuter.class).addJob(job);
        return await(type, match);
    }

    public <T> T await(Class<T> type, Predicate<T> match) throws InterruptedException {
        // The deadline is absolute, so time spent on skipped events counts against the 20 seconds.
        // When poll times out it returns null, null fails isInstance, and the loop condition then
        // ends the wait.
        long end = System.currentTimeMillis() + 20000;
        for (long left; (left = end - System.currentTimeMillis()) > 0; ) {
            Object e = events.poll(left, TimeUnit.MILLISECONDS);
            if (type.isInstance(e) && match.test(type.cast(e))) {
                return type.cast(e);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " within 20 s");
    }

    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // Checked before the deadline, so a condition that is already true returns at once.
        // Otherwise it is checked again every 50 ms.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 20 s");
            }
            Thread.sleep(50);
        }
    }
}

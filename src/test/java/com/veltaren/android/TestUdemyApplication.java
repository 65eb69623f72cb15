package com.veltaren.android;

import com.path.android.jobqueue.JobManager;
import com.squareup.picasso.Picasso;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.JobTestSupport;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

/**
 * The application as the tests run it: before the app starts, it is pointed at the local server (its API and its
 * video feed), the one given by -Dapp.server or else one started in this JVM; it gets a new default EventBus and
 * image loader, so screens left from an earlier test in this JVM hear nothing, and that test's job queue stops.
 */
public class TestUdemyApplication extends UdemyApplication {
    @Override
    public void onCreate() {
        if (System.getProperty("app.server") != null) {
            System.setProperty("api.url", System.getProperty("app.server"));
        } else {
            JobTestSupport.server();
        }
        String api = System.getProperty("api.url");
        System.setProperty("youtube.feed.url", api.substring(0, api.indexOf("/api-1.1")) + "/feeds/mobile/videos/");
        try {
            if (getObjectGraph() != null) {
                Field jobs = JobExecuter.class.getDeclaredField("jobManager");
                jobs.setAccessible(true);
                JobManager earlier = (JobManager) jobs.get(getObjectGraph().get(JobExecuter.class));
                earlier.stop();
                earlier.clear();
            }
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field images = Picasso.class.getDeclaredField("singleton");
            images.setAccessible(true);
            images.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}

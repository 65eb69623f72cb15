package com.veltaren.android;

import com.veltaren.android.job.JobTestSupport;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

/**
 * The application as the tests run it: before the app starts, it is pointed at the local server (its API and its
 * video feed), the one given by -Dapp.server or else one started in this JVM; and it gets a new default EventBus,
 * so screens left from an earlier test in this JVM hear nothing.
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
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
